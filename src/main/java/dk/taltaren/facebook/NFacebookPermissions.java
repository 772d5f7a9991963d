package dk.taltaren.facebook;

import android.util.Log;

import com.facebook.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the Facebook permission names, plus static helpers that read Session.getActiveSession()
 * each time they are called. Only the string values are sent to Facebook, so a constant may be
 * renamed but its string must stay exactly as it is.
 */
public class NFacebookPermissions {

	/**
	 * Uses the fully qualified class name as the log tag, and the method name is appended at each
	 * call site.
	 */
	private static final String TAG=NFacebookPermissions.class.getName();
	
	/****************************
	 * USER DATA
	 ****************************/

	/**
	 * Provides access to the user's e-mail address. (read)
	 */
	public static final String READ_EMAIL = "email";
	/**
	 * Provides access to the "About Me" section of the user's profile. (read)
	 */
	public static final String READ_USER_ABOUT_ME = "user_about_me";
	/**
	 * Provides access to a subset of features related to a user's birthday.
	 * Data access not clearly specified. (read)
	 */
	public static final String READ_USER_BIRTHDAY = "user_birthday";
	/**
	 * Provides access to a subset of favorite activities listed on the user's profile. (read)
	 */
	public static final String READ_USER_ACTIVITIES = "user_activities";
	/**
	 * Provides access to the user's check-ins. (read)
	 */
	public static final String READ_USER_CHECKINS = "user_checkins";
	/**
	 * Provides read access to the authorized user's education history. (read)
	 * search of the user's education history returns the schools, years, concentrations, 
	 * schools attended, years graduated, education networks, degree names and 
	 * descriptions from the education history section of the profile.
	 */
	public static final String READ_USER_EDUCATION_HISTERORY = "user_education_history";
	/**
	 * Provides access to any events the user has chosen to share. (read)
	 */
	public static final String READ_USER_EVENTS = "user_events";
	/**
	 * Provides access to the full set of a user's publicly published Facebook friend list. (read)
	 */
	public static final String READ_USER_FRIENDS = "user_friends";
	/**
	 * Provides access to a subset of friends related data (including name) from the user's 
	 * groups information. (read) user_group access list to basic info, description, cover photos 
	 * and posts of user's groups, cannot publish or delete in these groups.
	 */
	public static final String READ_USER_GROUPS = "user_groups";
	/**
	 * Provides access to a subset of friends related data (including name) from the user's 
	 * hometown location information. (read)
	 */
	public static final String READ_USER_HOMETOWN = "user_hometown";
	/**
	 * Provides access to a user's list of interests as they are listed in the Interests 
	 * section of the user's profile. (read)
	 */
	public static final String READ_USER_INTERESTS = "user_interests";
	/**
	 * Provides access to a subset of friends related data (including name) from the user's
	 * list of pages they like (read access).
	 */
	public static final String READ_USER_LIKES = "user_likes";
	/**
	 * Provides access to a subset of friends related data (including name) from the user's 
	 * current location as indicated in the current_location section of the profile. (read)
	 */
	public static final String READ_USER_LOCATION = "user_location";
	/**
	 * Provides access to the user's notes. (read)
	 */
	public static final String READ_USER_NOTES = "user_notes";
	/**
	 * Provides access to the photos the user has uploaded, and photos the user has been tagged in. (read)
	 */
	public static final String READ_USER_PHOTOS = "user_photos";
	/**
	 * Provides access to the Questions the user has asked. (read)
	 */
	public static final String READ_USER_QUESTIONS = "user_questions";
	/**
	 * Provides access to the user's relationship preferences. (read)
	 */
	public static final String READ_USER_RELATIONSHIP = "user_relationships";
	/**
	 * Provides access to the user's relationship details. (read)
	 */
	public static final String READ_USER_RELATIONSHIP_DETAILS = "user_relationship_details";
	/**
	 * Provides access to the user's religion and political affiliations. (read)
	 */
	public static final String READ_USER_RELIGION_POLITICS = "user_religion_politics";
	/**
	 * Provides access to any of the user's statuses. (read)
	 */
	public static final String READ_USER_STATUS = "user_status";
	/**
	 * Provides access to the user's list of subscriptions. (read)
	 */
	public static final String READ_USER_SUBSCRIPTIONS = "user_subscriptions";
	/**
	 * Provides access to the videos the user has uploaded, and videos the user has been tagged in. (read)
	 */
	public static final String READ_USER_VIDOES = "user_videos";
	/**
	 * Provides access to a subset of friends related data (including name) from the user's list of authorized websites. (read)
	 */
	public static final String READ_USER_WEBSITE = "user_website";
	/**
	 * Provides read access to the authorized user's work history. (read)
	 */
	public static final String READ_USER_WORK_HISTEROY = "user_work_history";
	
	/****************************
	 * FRIENDS DATA
	 ****************************/

	/**
	 *  Provides access to the "About Me" section of the profile of the user's friends. (read)
	 */
	public static final String READ_FRIENDS_ABOUT_ME = "friends_about_me";
	/**
	 * Provides access to a subset of friends related data (including name) from the user's 
	 * friends recent activities on third party applications as well as pages, groups, events that 
	 * the friends have marked. (read)
	 */
	public static final String READ_FRIENDS_ACTIVITIES = "friends_activities";
	/**
	 * Provides access to the birthday with year as displayed on the User's Profile for the user's friends. (read)
	 * The friends' birthday information that has the visibility flag set to “Friends and Networks” will be returned
	 * along with additional fields on that information based on friendship (through the friendship extended permissions).
	 */
	public static final String READ_FRIENDS_BIRTHDAY = "friends_birthday";
	/**
	 * Provides read access to the authorized user's friends' education history. (read)
	 * search of the user's friends education history returns the schools, years, 
	 * concentrations, schools attended, years graduated, education networks, 
	 * degree names and descriptions from the educationhistory section of the profile
	 */
	public static final String READ_FRIENDS_EDUCATION_HISTERORY = "friends_education_history";
	/**
	 * Provides access to any events the user's friends have chosen to share. (read)
	 */
	public static final String READ_FRIENDS_EVENTS = "friends_events";
	/**
	 * Provides access to a subset of friends related data (including name) from the user's 
	 * friends groups information. (read)
	 */
	public static final String READ_FRIENDS_GROUPS = "friends_groups";
	/**
	 * Provides access to a subset of friends related data (including name) from the user's friends hometown location information. (read)
	 */
	public static final String READ_FRIENDS_HOMETOWN = "friends_hometown";
	/**
	 * Provides access to a user's list of interests as they are listed in the Interests section of 
	 * the user's profile for the user's friends. (read)
	 */
	public static final String READ_FRIENDS_INTERESTS = "friends_interests";
	/**
	 * Provides access to a subset of friends related data (including name) from the user's friends list of pages they like (read access).
	 */
	public static final String READ_FRIENDS_LIKES = "friends_likes";
	/**
	 * Provides access to a subset of friends related data (including name) from the user's 
	 * friends current location as indicated in the current_location section of the profile. (read)
	 */
	public static final String READ_FRIENDS_LOCATION = "friends_location";
	/**
	 * Provides access to the user's friends notes. (read)
	 */
	public static final String READ_FRIENDS_NOTES = "friends_notes";
	/**
	 * Provides access to the photos the user's friends have uploaded, and photos the user's friends have been tagged in. (read)
	 */
	public static final String READ_FRIENDS_PHOTOS = "friends_photos";
	/**
	 * Provides access to the Questions the user's Facebook friends have asked. (read)
	 */
	public static final String READ_FRIENDS_QUESTIONS = "friends_questions";
	
	/**
	 * Provides access to the user's friend's relationship preferences. (read)
	 */
	public static final String READ_FRIENDS_RELATIONSHIP = "friends_relationships";
	/**
	 * Provides access to the user's friend's relationship details. (read)
	 */
	public static final String READ_FRIENDS_RELATIONSHIP_DETAILS = "friends_relationship_details";
	/**
	 * Provides access to the user's friend's religion and political affiliations. (read)
	 */
	public static final String READ_FRIENDS_RELIGION_POLITICS = "friends_religion_politics";
	/**
	 * Provides access to any of the user's friend's statuses. (read)
	 */
	public static final String READ_FRIENDS_STATUS = "friends_status";
	/**
	 * Provides access to the user's friend's location 
	 * as the geometric location specified in a status, check-in or photo. (read)
	 */
	public static final String READ_FRIENDS_CHECKINS = "friends_checkins";
	/**
	 * Provides access to the videos the user's friends have uploaded, and videos the user's friends have been tagged in. (read)
	 */
	public static final String READ_FRIENDS_VIDOES = "friends_videos";
	/**
	 * Provides access to a subset of friends related data (including name) from the user's friend's list of authorized websites. (read)
	 */
	public static final String READ_FRIENDS_WEBSITE = "friends_website";
	/**
	 * Provides read access to the authorized user's friends work history. (read)
	 */
	public static final String READ_FRIENDS_WORK_HISTEROY = "friends_work_history";
	/**
	 * Provides read access to the user's friends list of subscriptions. (read)
	 */
	public static final String READ_FRIENDS_SUBSCRIPTIONS = "friends_subscriptions";
	
	/****************************
	 * FRIENDS DATA
	 ****************************/
	
	/****************************
	 * NEW READ PERMISSIONS
	 ****************************/
	
	/**
	 * Provides read access to the user's friend list
	 */
	public static final String NEW_READ_FRIENDLIST = "read_friendlists";
	/**
	 * Provides the ability to read from the user's mailbox. (read)
	 */
	public static final String NEW_READ_MAILBOX = "read_mailbox";

	/**
	 *  Provides access to all the posts in the user's News Feed and enables your application to perform searches against the user's News Feed. (read)
	 */
	public static final String NEW_READ_STREAM = "read_stream";
	public static final String NEW_READ_REQUESTS = "read_requests";
	
	/**
	 * Provides read access to the user's friend list activity status. (to check if a user is online on Facebook). (read)
	 */
	public static final String NEW_READ_FRIENDS_ONLINE_PRESENCE = "friends_online_presence";
	/**
	 * Provides read access to the user's chat status. (to check if the user is online on Facebook). (read)
	 */
	public static final String NEW_READ_USER_ONLINE_PRESENCE = "user_online_presence";	
	
	/**
	 * Permits access to query the insight data for application users.
	 */
	public static final String NEW_READ_INSIGHT = "read_insights";

	/**
	 * Enables signing into facebook chat on behalf of the user using iframe or a toolkit based on xmpp/jabber(read) Users dialog only.
	 */
	public static final String NEW_READ_XMPP_LOGIN = "xmpp_login";
	
	/****************************
	 * NEW READ PERMISSIONS
	 ****************************/
	
	/****************************
	 * NEW PUBLISH PERMISSIONS
	 ****************************/

	public static final String NEW_PUBLISH_STREAM = "publish_stream";
	/**
	 * The NEW_PUBLISH_ prefix only groups these constants in this class. The scope strings
	 * themselves have no publish_ prefix.
	 */
	public static final String NEW_PUBLISH_CREATE_EVENT = "create_event";
	public static final String NEW_PUBLISH_MANAGE_NOTIFICATIONS = "manage_notifications";
	
	/**
	 * Permits a user's check-ins to be automatically published on a user's behalf (publish)
	 */
	public static final String NEW_PUBLISH_CRECKINS = "publish_checkins";
	
	/**
	 * Provides the ability to update a list's membership and change a list's attributes. 
     * A user will still be able to remove a list another app created but you won't be 
     * able to alter the membership of that list. (update)
	 */
	public static final String NEW_PUBLISH_MANAGE_FRIENDLISTS = "manage_friendlists";
	
	/**
	 * Provides the ability to manage ads and call the Facebook Ads API on behalf of a user.
	 */
	public static final String NEW_PUBLISH_ADS_MANAGEMENT = "ads_management";
	
	/**
	 * Provides the ability to RSVP to events on a user's behalf
	 */
	public static final String NEW_PUBLISH_RSVP_EVENT = "rsvp_event";
	
	/****************************
	 * NEW PUBLISH PERMISSIONS
	 ****************************/
	
	public static List<String> getPermissionList(String ... permissions) {
		// Copies the varargs into a new mutable list in argument order, keeping duplicates and
		// nulls. For example, getPermissionList(READ_EMAIL, READ_USER_FRIENDS) gives ["email",
		// "user_friends"]. With no arguments it returns an empty list. Passing an explicit
		// (String[]) null throws NullPointerException in the loop.
		ArrayList<String> output = new ArrayList<String>();
		for(String permission : permissions) {
			output.add(permission);
		}
		// A new list is built on every call, so callers may change it without affecting anyone
		// else.
		return output;
	}
	
	/**
	 * Debug helper that returns nothing. With an active session it writes one debug line per
	 * granted permission under the fixed tag "FB Permission". Otherwise it writes a single error
	 * line.
	 */
	public static void logPermissions()
	{
		if(Session.getActiveSession()!=null)
		{
			for(String s : Session.getActiveSession().getPermissions()){
	             Log.d("FB Permission", s);
			}
		}
		else
			Log.e(TAG+"logPermissions", "Session is null");
	}
	
	/**
	 * Returns true only when an active session exists and its permission list contains this exact
	 * string. List.contains compares with equals, so the match is case-sensitive. With no session
	 * it returns false instead of throwing, so callers cannot tell "no session" apart from "not
	 * granted".
	 */
	public static boolean isPermissionInSession(String permission)
	{
		if(Session.getActiveSession()==null)
		{
			Log.e(TAG+" isPermissionInSession", "Session is null, returning false");
			return false;
		}
		List<String> perms = Session.getActiveSession().getPermissions();

		return perms.contains(permission) ? true : false;
	}
	
	/**
	 * All-of check that pairs with getPermissionList. It returns true only if every entry in the
	 * argument is granted, and order or duplicates in the argument make no difference. An empty
	 * list returns true whenever a session exists. Under the List.containsAll contract, a null
	 * list throws NullPointerException.
	 */
	public static boolean isPermissionsInSession(List<String> permissions)
	{
		if(Session.getActiveSession()==null)
		{
			Log.e(TAG+" isPermissionInSession", "Session is null, returning false");
			// This false looks the same to callers as a missing permission.
			return false;
		}
		List<String> perms = Session.getActiveSession().getPermissions();

		return perms.containsAll(permissions) ? true : false;
	}
	
}
