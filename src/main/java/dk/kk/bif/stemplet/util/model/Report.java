/*
 * Holds one report draft: the reporter's phone, name and email, a victim flag, the chosen date,
 * place, address and coordinates, a description, ids and a sent flag. The selection group list is
 * built lazily with BASIS, CONTEXT and EXPOSE groups whose headers are read from the app-wide
 * translation. setChosenPlace keeps the place name and id in step with the chosen place.
 * isValidSmallReport requires a name and an email that are not blank.
 */
package dk.kk.bif.stemplet.util.model;

import dk.kk.bif.stemplet.App;
import dk.kk.bif.stemplet.util.Constants;
import dk.taltaren.models.NSerialLatLng;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class Report implements Serializable {
    
    private static String TAG = Report.class.getSimpleName();

    /**
     * Defaults to true until setVictim changes it.
     */
    private boolean isVictim = true;

    private String phoneNumber;
    private String name;
    private String email;
    private Date chosenDateTime;
    private String placeName;
    private String chosenAddress;
    private String detailedDescription;
    private NSerialLatLng latLng;
    private BaseSelectionGroupList selectionGroupList;
    private Place chosenPlace;
    /**
     * Stays 0 until setChosenPlace runs; clearing the place sets it to -1.
     */
    private int placeId;

    int preReportId;
    int notificationId;

    /**
     * Only markAsSent changes this flag, and it only ever sets it to true.
     */
    private boolean IS_SENT = false;

    public void markAsSent() {
        IS_SENT = true;
    }
    public boolean isSent() {
        return IS_SENT;
    }

    public Date getChosenDateTime() {
        return chosenDateTime;
    }

    public void setChosenDateTime(Date chosenDateTime) {
        this.chosenDateTime = chosenDateTime;
    }

    public String getPlaceName() {
        // A missing name is replaced by an empty string and stored, so callers never receive null.
        if(placeName == null) {
            placeName = "";
        }
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getChosenAddress() {
        return chosenAddress;
    }

    public void setChosenAddress(String chosenAddress) {
        this.chosenAddress = chosenAddress;
    }

    public NSerialLatLng getChosenLatLng() {
        return latLng;
    }

    public void setChosenLatLng(NSerialLatLng latLng) {
        this.latLng = latLng;
    }

    public BaseSelectionGroupList getSelectionGroupList() {
        // A null or empty list is rebuilt on read, so storing an empty list is undone by the next
        // call.
        if(selectionGroupList == null || selectionGroupList.size() == 0) {
            selectionGroupList = generateNewSelectionGroupList();
        }

        return selectionGroupList;
    }

    public void setSelectionGroupList(BaseSelectionGroupList selectionGroupList) {
        this.selectionGroupList = selectionGroupList;
    }

    /**
     * The group ids match Data's selection list ids, and the headers come from the translation
     * current when this runs. This needs the App instance and its data to exist.
     */
    private BaseSelectionGroupList generateNewSelectionGroupList() {
        BaseSelectionGroupList newList = new BaseSelectionGroupList();
        newList.add(new BaseSelectionGroup(Constants.BASIS,
                App.getInstance().getData().getTranslation().registrationStep2BasisHeader));
        newList.add(new BaseSelectionGroup(Constants.CONTEXT,
                App.getInstance().getData().getTranslation().registrationStep2ContextHeader));
        newList.add(new BaseSelectionGroup(Constants.EXPOSE,
                App.getInstance().getData().getTranslation().registrationStep2ExposeHeader));
        return newList;
    }

    public boolean isVictim() {
        return isVictim;
    }

    public void setVictim(boolean victim) {
        isVictim = victim;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDetailedDescription() {
        return detailedDescription;
    }

    public void setDetailedDescription(String detailedDescription) {
        this.detailedDescription = detailedDescription;
    }

    public int getPreReportId() {
        return preReportId;
    }

    public void setPreReportId(int preReportId) {
        this.preReportId = preReportId;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    /**
     * Returns the chosen place.
     * @return null if not set, else the chosen place.
     */
    public Place getChosenPlace() {
        return chosenPlace;
    }

    public void setChosenPlace(Place chosenPlace) {
        this.chosenPlace = chosenPlace;
        // For example, a place with id 12 sets placeId to 12 and copies its name; null sets an
        // empty name and -1.
        setPlaceName(chosenPlace == null ? "" : chosenPlace.getName());
        setPlaceId(chosenPlace == null ? -1 : chosenPlace.getId());
    }

    public void setPlaceId(int placeId) {
        this.placeId = placeId;
    }

    public int getPlaceId() {
        return placeId;
    }


    /**
     * Both fields are checked, and isBlank treats null, empty and whitespace-only text alike, so a
     * name of "  " fails.
     */
    public boolean isValidSmallReport(){

        boolean isValid = true;

        if(StringUtils.isBlank(getName())){
            isValid = false;
        }

        if(StringUtils.isBlank(getEmail())){
            isValid = false;
        }

        return isValid;
    }
}
