/*
 * Holds the app's shared state in one serializable object: the translation and the time it was
 * loaded, the places, user and report counts, the report being drafted, scheduled reports keyed by
 * number, and three selection lists with ids BASIS, CONTEXT and EXPOSE created by the constructor.
 * The selection lists and the report's selection groups use the same ids. setSelectedItemsList and
 * setBasisList copy each item's checked state from the report into incoming lists before storing
 * them. setSelectionItemChecked updates a list item first and then mirrors the change into the
 * report.
 */
package dk.kk.bif.stemplet.util.model;

import dk.kk.bif.stemplet.App;
import dk.kk.bif.stemplet.util.Constants;
import dk.taltaren.models.NArrayList;
import dk.taltaren.utils.NLog;
import dk.taltaren.utils.NUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class Data implements Serializable {
    private static String TAG = Data.class.getSimpleName();

    private Translation translation = new Translation();

    private ArrayList<Place> places = new ArrayList<>();

    private int totalUserCount = 0;
    private int reportsCount = 0;

    private Report report = new Report();
    private HashMap<Integer, Report> scheduledReports = new HashMap<>();

    private AllSelectionItemListsList allSelectionListsList = new AllSelectionItemListsList();

    public boolean hasShownMapTip = false;

    /**
     * used to control cache of the translation
     */
    private long translationLastLoadedUnix;

    public Data() {
        // Field initializers run before this body, so the list exists and is empty here; it ends
        // up holding the BASIS, CONTEXT and EXPOSE lists in that order, which every by-id getter
        // below depends on.
        if(allSelectionListsList != null && allSelectionListsList.size() == 0) {
            allSelectionListsList.add(new BaseSelectionItemList(Constants.BASIS));
            allSelectionListsList.add(new BaseSelectionItemList(Constants.CONTEXT));
            allSelectionListsList.add(new BaseSelectionItemList(Constants.EXPOSE));
        }
    }

    // getters and setters

    public Translation getTranslation() {
        return translation;
    }

    public HashMap<Integer, Report> getScheduledReports() {
        // Returns the live map, so changes made by callers change this object's state directly.
        return scheduledReports;
    }

    public ArrayList<Place> getPlaces() {
        return places;
    }

    public AllSelectionItemListsList getAllSelectionListsList() {
        return allSelectionListsList;
    }

    /**
     * Linear scan that returns the first list with the id, or null when none matches.
     */
    public BaseSelectionItemList getSelectionItemListById(int id) {
        if(allSelectionListsList != null) {
            for(BaseSelectionItemList selectionItemList : allSelectionListsList) {
                if(selectionItemList.getId() == id) {
                    return selectionItemList;
                }
            }
        }
        return null;
    }

    public void setTranslation(Translation translation) {
        this.translation = translation;
        // The stamp is in milliseconds and is reset on every set; before the first set it stays 0.
        translationLastLoadedUnix = System.currentTimeMillis();
    }

    /**
     * Checks whether the Translation needs updating.
     *
     * @return True if the translation needs update
     */
    public boolean isTranslationOutdated() {
        // Hands the stamp from setTranslation and the app's CACHE_BIG setting to
        // NUtils.isOutdated.
        return NUtils.isOutdated(App.getInstance().CACHE_BIG, translationLastLoadedUnix);
    }

    public void setTotalUserCount(int totalUserCount) {
        this.totalUserCount = totalUserCount;
    }

    public int getTotalUserCount() {
        return totalUserCount;
    }

    public int getReportsCount() {
        return reportsCount;
    }

    public void setReportsCount(int reportsCount) {
        this.reportsCount = reportsCount;
    }

    public Report getReport() {
        return report;
    }

    public void setReport(Report report) {
        this.report = report;
    }

    public void clearReport() {
        // The new report builds its selection groups lazily, on the first call to
        // getSelectionGroupList.
        report = new Report();
    }

    public BaseSelectionItemList getBasisList() {
        return getSelectionItemListById(Constants.BASIS);
    }

    /**
     * For each incoming list, every item's checked flag is taken from the report group with the
     * same list id. The list's contents are then stored in the list with that id; a failure on one
     * item is printed and skipped.
     */
    public void setSelectedItemsList(NArrayList<BaseSelectionItemList> selectedItemsList) {
        for(int i = 0; i < selectedItemsList.size(); i++) {
            BaseSelectionItemList tmpList = selectedItemsList.get(i);

            for(int n = 0; n < tmpList.size(); n++) {
                try {
                    int tmpItemId = tmpList.get(n).getId();

                    tmpList.get(n).setChecked(isStoredItemChecked(tmpList.getId(), tmpItemId));
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }

            // This line is outside the try, so an id that matches no stored list throws out of the
            // method.
            getSelectionItemListById(tmpList.getId()).setList(tmpList);
        }
    }

    public void setBasisList(NArrayList<BaseSelectionItem> basisList) {
        for(int i = 0; i < basisList.size(); i++) {
            int tmpItemId = basisList.get(i).getId();

            try {
                // Restores the checked state already recorded in the report's BASIS group, so
                // reloading the list keeps the user's choices.
                basisList.get(i).setChecked(isStoredItemChecked(Constants.BASIS, tmpItemId));
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        getSelectionItemListById(Constants.BASIS).setList(basisList);
    }

    /**
     * Returns false when the report's group has no such item or when any lookup on the way throws.
     * For example, group CONTEXT with item 7 stored and checked gives true.
     */
    public boolean isStoredItemChecked(int groupId, int itemId) {
        boolean result = false;

        try {
            if(report.getSelectionGroupList().getGroupById(groupId).getItemList().getItemById(itemId) != null) {
                result = report.getSelectionGroupList().getGroupById(groupId).getItemList().getItemById(itemId).isChecked();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public BaseSelectionItemList getContextsList() {
        return getSelectionItemListById(Constants.CONTEXT);
    }

    public void setContextsList(NArrayList<BaseSelectionItem> contextsList) {
        // Unlike setBasisList, this stores the items as given, without restoring checked state
        // from the report.
        getSelectionItemListById(Constants.CONTEXT).setList(contextsList);
    }

    public BaseSelectionItemList getExposesList() {
        return getSelectionItemListById(Constants.EXPOSE);
    }

    public void setExposesList(NArrayList<BaseSelectionItem> exposesList) {
        getSelectionItemListById(Constants.EXPOSE).setList(exposesList);
    }

    /**
     * Checks or unchecks an item and adds it to or removes it from the report.
     * Group 4 is a subbasis of the basis list, group 5 a subbasis of the contexts list.
     *
     * @param groupId Where to store the item.
     * @param itemId  Id of the BaseSelectionItem.
     * @param checked True if the item should be checked and added.
     */
    public void setSelectionItemChecked(int groupId, int itemId, boolean checked) {
        NLog.i(TAG, "setSelectionItemChecked() " + groupId + ", " + itemId + ", " + checked);
		try {
			BaseSelectionItem item;
			SubbaseSelectionItem subbaseItem;

			// For sub groups, the parent item is found through the sub id, and the same itemId
			// then picks out the sub item inside it.
			if (groupId == Constants.SUBBASE) {
				item = getSelectionItemListById(Constants.BASIS)
						.getItemBySubbasisId(itemId);

				subbaseItem = item.getSubbasisItemById(itemId);

				if (subbaseItem != null) {
					subbaseItem.setChecked(checked);
				}
			} else if (groupId == Constants.SUBCONTEXT) {
				item = getSelectionItemListById(Constants.CONTEXT)
						.getItemBySubbasisId(itemId);

				subbaseItem = item.getSubbasisItemById(itemId);

				if (subbaseItem != null) {
					subbaseItem.setChecked(checked);
				}
			} else {
				item = getSelectionItemListById(groupId).getItemById(itemId);
			}

			// The parent or plain item always takes the same checked state as the request, so
			// unchecking a sub item also unchecks its parent in the list.
			item.setChecked(checked);

			// Adds the itemId in the group in report according to parameter.
			if (groupId == Constants.SUBBASE) {
				if (checked) {
					if (report.getSelectionGroupList()
							.getGroupById(Constants.BASIS)
							.getItemList().getItemBySubbasisId(itemId) == null) {
						report.getSelectionGroupList()
								.getGroupById(Constants.BASIS)
								.getItemList()
								.add(0, new BaseSelectionItem(item));
					} else {
						item = report
								.getSelectionGroupList()
								.getGroupById(Constants.BASIS)
								.getItemList().getItemBySubbasisId(itemId);
						item.setChecked(true);
						item.uncheckAllSubbasis();

						subbaseItem = item.getSubbasisItemById(itemId);

						if (subbaseItem != null) {
							subbaseItem.setChecked(checked);
						}
					}
				} else {
					// Subs are cleared on both the list item and the report copy before every
					// report entry holding this sub id is removed. If the report has no such
					// entry, item is null here and the exception below stops the method.
					item.uncheckAllSubbasis();

					item = report.getSelectionGroupList()
							.getGroupById(Constants.BASIS)
							.getItemList().getItemBySubbasisId(itemId);
					item.uncheckAllSubbasis();

					report.getSelectionGroupList()
							.getGroupById(Constants.BASIS)
							.getItemList().removeItemBySubbasisId(itemId);
				}
			} else if (groupId == Constants.SUBCONTEXT) {
				// Same steps as the SUBBASE branch, applied to the CONTEXT list and group.
				if (checked) {
					if (report.getSelectionGroupList()
							.getGroupById(Constants.CONTEXT)
							.getItemList().getItemBySubbasisId(itemId) == null) {
						report.getSelectionGroupList()
								.getGroupById(Constants.CONTEXT)
								.getItemList()
								.add(0, new BaseSelectionItem(item));
					} else {
						item = report
								.getSelectionGroupList()
								.getGroupById(Constants.CONTEXT)
								.getItemList().getItemBySubbasisId(itemId);
						item.setChecked(true);
						item.uncheckAllSubbasis();

						subbaseItem = item.getSubbasisItemById(itemId);

						if (subbaseItem != null) {
							subbaseItem.setChecked(checked);
						}
					}
				} else {
					item.uncheckAllSubbasis();

					item = report.getSelectionGroupList()
							.getGroupById(Constants.CONTEXT)
							.getItemList().getItemBySubbasisId(itemId);
					item.uncheckAllSubbasis();

					report.getSelectionGroupList()
							.getGroupById(Constants.CONTEXT)
							.getItemList().removeItemBySubbasisId(itemId);
				}
			} else {
				// Plain groups clear the item's subs, then either insert a copy at the front, mark
				// the existing report entry checked, or remove every entry with the id.
				item.uncheckAllSubbasis();

				if (checked) {
					if (report.getSelectionGroupList().getGroupById(groupId)
							.getItemList().getItemById(itemId) == null) {
						report.getSelectionGroupList().getGroupById(groupId)
								.getItemList().add(0, new BaseSelectionItem(item));
					} else {
						report.getSelectionGroupList().getGroupById(groupId)
								.getItemList().getItemById(itemId)
								.setChecked(true);
                    }
                } else {
                    report.getSelectionGroupList().getGroupById(groupId)
                            .getItemList().removeItemById(itemId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
