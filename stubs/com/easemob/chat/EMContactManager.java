// Stand-in for the Easemob chat SDK's contact manager (chat sign-in service, not rebuilt): it
// records the contact requests and blacklist entries that the app asks for.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EMContactManager {
	private static final EMContactManager instance = new EMContactManager();
	private final Map<String, String> contactRequests = new ConcurrentHashMap<String, String>();
	private final List<String> blackList = new ArrayList<String>();

	public static EMContactManager getInstance() {
		return instance;
	}

	/** Sends a contact request with its reason. */
	public void addContact(String username, String reason) {
		contactRequests.put(username, reason);
	}

	public synchronized void addUserToBlackList(String username, boolean both) throws EaseMobException {
		if (!blackList.contains(username)) {
			blackList.add(username);
		}
	}

	public Map<String, String> getContactRequests() {
		return contactRequests;
	}

	public synchronized List<String> getBlackListUsernames() {
		return new ArrayList<String>(blackList);
	}
}
