package com.fenrobex.ews.requests.impl.types;

public enum WellKnownFolderName {
	
	Inbox, Notes, Tasks, Contacts, ToDoSearch;

	@Override
	public String toString() {
		
		switch (this) {
		case Inbox:
			return "inbox";
		case Notes:
			return "notes";
		case Tasks:
			return "tasks";
		case Contacts:
			return "contacts";
		case ToDoSearch:
			return "todosearch";
		}
		
		// Every constant has a case above, so this throw is reached only by a constant added
		// without one.
		throw new IllegalArgumentException("Unknown WellKnownFolderName value");
	}
	
}
