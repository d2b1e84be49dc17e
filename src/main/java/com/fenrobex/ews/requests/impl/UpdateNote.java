/*
 * Builds an EWS UpdateItem request that overwrites fields of one existing item. The constructor
 * does all the work, adding one SetItemChange per field in a fixed order: subject, body,
 * longitude, latitude, optional location name and favourite flag. Each SetItemChange names its
 * field either by FieldURI or by extended-field URI, and carries an Item holding only that one
 * value. The Req attributes set ConflictResolution to AlwaysOverwrite and MessageDisposition to
 * SaveOnly.
 */
package com.fenrobex.ews.requests.impl;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;
import com.fenrobex.android.jaxb.library.Annotations.XmlElement;
import com.fenrobex.android.jaxb.library.Annotations.XmlElementWrapper;
import com.fenrobex.android.jaxb.library.Annotations.XmlValue;
import com.fenrobex.ews.requests.EWSRequest;
import com.fenrobex.ews.requests.impl.support.EWSId;
import com.fenrobex.ews.requests.impl.support.ExtendedProperty;
import com.fenrobex.ews.requests.impl.types.FieldURI;

import java.util.ArrayList;
import java.util.List;

public class UpdateNote implements EWSRequest {

	@XmlElement(name = "UpdateItem")
	private Req request;

	public UpdateNote(EWSId itemId, String subjectType, String subject,
			String latitude, String longitude, String locationName, boolean favourite, String category) {

		request = new Req();
		request.updateItemWr.itemId = itemId;

		/********************** SUBJECT *********************/
		request.updateItemWr.changes.add(new SetItemChange()
				.setSubject(category));
		/********************** BODY *********************/

		TextBody body = new TextBody();
		body.body = subject;
		body.type = subjectType;
		request.updateItemWr.changes.add(new SetItemChange().setBody(body));

		/********************** LOCATION *********************/
		request.updateItemWr.changes.add(new SetItemChange()
				.setExtendedProperty(new ExtendedProperty(
						"item:locationLongitude", "Double", longitude)));
		request.updateItemWr.changes.add(new SetItemChange()
				.setExtendedProperty(new ExtendedProperty(
						"item:locationLatitude", "Double", latitude)));
		// Only the location name is skipped when null; longitude and latitude are added whatever
		// their values.
		if (locationName != null) {
			request.updateItemWr.changes.add(new SetItemChange()
					.setExtendedProperty(new ExtendedProperty(
							"item:locationName", "String", locationName)));
		}
		/********************** FAVOURITE *********************/
		request.updateItemWr.changes.add(new SetItemChange()
				.setExtendedProperty(new ExtendedProperty("item:favourites",
						"Boolean", String.valueOf(favourite))));

	}

	public static class TextBody {
		@XmlAttribute(name = "BodyType")
		public String type;
		@XmlValue
		public String body;

		public TextBody() {

		}

	}

	public static class Item {
		@XmlElement(name = "t:Subject")
		String subject;
		@XmlElement(name = "t:Body")
		TextBody body;
		@XmlElement(name = "t:ExtendedProperty")
		ExtendedProperty extendedProperty;

		public Item() {
		}

	}

	public static class SetItemChange {
		@XmlElement(name = "t:FieldURI")
		private FieldURI fieldUri;
		@XmlElement(name = "t:ExtendedFieldURI")
		private ExtendedProperty.ExtPropUri extendedFieldUri;
		@XmlElement(name = "t:Item")
		private Item item;

		/**
		 * The Item is created up front so each setter below can write into it directly; the
		 * setters return this so one can be chained onto the constructor.
		 */
		public SetItemChange() {
			item = new Item();
		}

		public SetItemChange setSubject(String subj) {
			fieldUri = new FieldURI("item:Subject");
			item.subject = subj;
			return this;
		}

		public SetItemChange setBody(TextBody textBody) {
			fieldUri = new FieldURI("item:Body");
			item.body = textBody;
			return this;
		}

		/**
		 * Takes the field identifier from the property's own f1Uri and fills ExtendedFieldURI
		 * instead of FieldURI. Call only one setter per change, because each one fills a different
		 * slot of the same Item.
		 */
		public SetItemChange setExtendedProperty(
				ExtendedProperty extendedProperty) {
			this.extendedFieldUri = extendedProperty.f1Uri;
			item.extendedProperty = extendedProperty;
			return this;
		}
	}

	public static class UpdateItemWr {
		@XmlElement(name = "t:ItemId")
		private EWSId itemId;
		@XmlElement(name = "t:SetItemField")
		@XmlElementWrapper(name = "t:Updates")
		private List<SetItemChange> changes;

		public UpdateItemWr() {
			changes = new ArrayList<SetItemChange>();
		}

	}

	private static class Req {
		@XmlAttribute(name = "ConflictResolution")
		private final String attr1ConflictResolution = "AlwaysOverwrite";
		@XmlAttribute(name = "MessageDisposition")
		private final String attrMessageDisposition = "SaveOnly";
		@XmlAttribute(name = "xmlns")
		private final String attrXmlNS = "http://schemas.microsoft.com/exchange/services/2006/messages";
		@XmlElement(name = "t:ItemChange")
		@XmlElementWrapper(name = "ItemChanges")
		private UpdateItemWr updateItemWr;

		private Req() {
			updateItemWr = new UpdateItemWr();
		}
	}

}
