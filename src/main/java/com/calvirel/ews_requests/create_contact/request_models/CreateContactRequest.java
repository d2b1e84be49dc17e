/*
 * Builds the body of an Exchange Web Services CreateItem request that saves one new contact, as a
 * tree of annotated objects for the XML serializer. The public constructor is the only entry
 * point. It builds the fixed CreateItem, Items and Contact chain and copies each scalar value from
 * the ICreateContactModel into a Contact field. It also turns each non-empty address, e-mail, IM
 * and phone collection into a list of Entry objects. Nothing is changed after construction, so
 * each instance describes one contact.
 */
package com.calvirel.ews_requests.create_contact.request_models;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;
import com.fenrobex.android.jaxb.library.Annotations.XmlElement;
import com.fenrobex.android.jaxb.library.Annotations.XmlElementWrapper;
import com.fenrobex.android.jaxb.library.Annotations.XmlValue;
import com.fenrobex.ews.requests.EWSRequest;
import com.calvirel.ews_requests.create_contact.interfaces.IContactPhysicalAddress;
import com.calvirel.ews_requests.create_contact.interfaces.IContactProfileItem;
import com.calvirel.ews_requests.create_contact.interfaces.ICreateContactModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The root element carries only the messages namespace declaration and the m:CreateItem child; all
 * contact data sits in the nested private classes, which no outside code can reach.
 */
public class CreateContactRequest implements EWSRequest {


    /**
     * Binds the m: prefix, used by m:CreateItem and m:Items, to the Exchange messages schema; the
     * value is the same for every instance.
     */
    @XmlAttribute(name = "xmlns:m")
    private final String attrXmlMsg = "http://schemas.microsoft.com/exchange/services/2006/messages";

    @XmlElement(name = "m:CreateItem")
    private CreateItem createItem;


    /**
     * The model must not be null, since its first getter is called at once. Scalar values are
     * copied as they come, with no null or format checks, so a null getter result leaves the
     * matching field null.
     */
    public CreateContactRequest(ICreateContactModel iCreateContactModel){
        // Building CreateItem also builds its Items and Contact, so the chained field writes below
        // never meet a null holder.
        createItem = new CreateItem();
        createItem.items.contact.a1FileAsMapping = iCreateContactModel.getFileAsMapping();
        createItem.items.contact.a3GivenName = iCreateContactModel.getGivenName();
        createItem.items.contact.a4MiddleName = iCreateContactModel.getMiddleName();
        createItem.items.contact.a5NickName = iCreateContactModel.getNickname();
        createItem.items.contact.a7CompanyName = iCreateContactModel.getCompanyName();
        // Some getters feed elements of other names: getAssistant fills t:AssistantName,
        // getHomePage fills t:BusinessHomePage and getAvvinersary fills t:WeddingAnniversary.
        createItem.items.contact.a92AssistantName = iCreateContactModel.getAssistant();
        createItem.items.contact.a93Birthday = iCreateContactModel.getBirthday();
        createItem.items.contact.b1BusinessHomePage = iCreateContactModel.getHomePage();
        createItem.items.contact.b2Department = iCreateContactModel.getDepartment();
        createItem.items.contact.b40JobTitle = iCreateContactModel.getJobTitle();
        createItem.items.contact.b41Manager = iCreateContactModel.getManager();
        createItem.items.contact.b5OfficeLocation = iCreateContactModel.getOfficeLocation();
        createItem.items.contact.b6Profession = iCreateContactModel.getProfession();
        createItem.items.contact.b70Surname = iCreateContactModel.getSurname();
        createItem.items.contact.b71WeddingAnniversary = iCreateContactModel.getAvvinersary();
        createItem.items.contact.b8Notes = iCreateContactModel.getNotes();
        // Each list is created only when the model has entries, so a null or empty collection
        // leaves the field null, and its loop runs only inside that branch. Each getter is called
        // three times and must return the same contents each time. The e-mail, IM and phone lists
        // below follow the same pattern.
        if(iCreateContactModel.getPhysicalAddresses() != null && !iCreateContactModel.getPhysicalAddresses().isEmpty()) {
            createItem.items.contact.a90PhysicalAdresses = new ArrayList<>();
            // Entries follow the collection's iteration order, and each wrapper reads its source's
            // getters once, here, so later changes to the model do not reach the request.
            for(IContactPhysicalAddress iContactPhysicalAddress : iCreateContactModel.getPhysicalAddresses())
                createItem.items.contact.a90PhysicalAdresses.add(new CreateItem.Items.Contact.EntryPhysicalAddress(iContactPhysicalAddress));
        }
        if(iCreateContactModel.getEmailAddresses() != null && !iCreateContactModel.getEmailAddresses().isEmpty()){
            createItem.items.contact.a8EmailAddresses = new ArrayList<>();
            for (IContactProfileItem iEmailAddressProperty : iCreateContactModel.getEmailAddresses())
                createItem.items.contact.a8EmailAddresses.add(new CreateItem.Items.Contact.EntryEmailAddress(iEmailAddressProperty));
        }
        if(iCreateContactModel.getImAddresses() != null && !iCreateContactModel.getImAddresses().isEmpty()){
            createItem.items.contact.b3EntryImAddresses = new ArrayList<>();
            for (IContactProfileItem iImAddressProperty : iCreateContactModel.getImAddresses())
                createItem.items.contact.b3EntryImAddresses.add(new CreateItem.Items.Contact.EntryImAddress(iImAddressProperty));
        }
        if(iCreateContactModel.getPhoneNumbers() != null && !iCreateContactModel.getPhoneNumbers().isEmpty()){
            createItem.items.contact.a91PhoneNumbers = new ArrayList<>();
            for (IContactProfileItem iPhoneNumberProperty : iCreateContactModel.getPhoneNumbers())
                createItem.items.contact.a91PhoneNumbers.add(new CreateItem.Items.Contact.EntryPhoneNumber(iPhoneNumberProperty));
        }
    }

    /**
     * MessageDisposition SaveOnly tells Exchange to store the created item without sending it.
     */
    private static class CreateItem {

        @XmlAttribute(name = "MessageDisposition")
        private final String attrMessageDispossition = "SaveOnly";

        @XmlElement(name = "m:Items")
        private Items items;

        /**
         * Creating Items eagerly keeps the whole chain non-null from the moment the request
         * exists.
         */
        private CreateItem(){
            items = new Items();
        }

        /**
         * Holds exactly one Contact, so one request creates one contact.
         */
        private static class Items {

            @XmlElement(name = "t:Contact")
            private Contact contact;

            private Items(){
                contact = new Contact();
            }

            /**
             * The a/b number prefixes make the alphabetical order of the field names match their
             * declaration order, e.g. b70Surname sorts before b71WeddingAnniversary. Keep both in
             * step when adding a field.
             */
            private static class Contact {

                // region A

                @XmlElement(name = "t:FileAsMapping")
                private String a1FileAsMapping;

                @XmlElement(name = "t:DisplayName")
                private String a2DisplayName;

                @XmlElement(name = "t:GivenName")
                private String a3GivenName;

                @XmlElement(name = "t:MiddleName")
                private String a4MiddleName;

                @XmlElement(name = "t:Nickname")
                private String a5NickName;

                @XmlElement(name = "t:CompanyName")
                private String a7CompanyName;

                /**
                 * Serialized as a t:EmailAddresses wrapper with one t:Entry per list item; the
                 * list stays null when the model had no e-mail addresses.
                 */
                @XmlElementWrapper(name = "t:EmailAddresses")
                @XmlElement(name = "t:Entry")
                private List<EntryEmailAddress> a8EmailAddresses;

                /**
                 * Same wrapper pattern for t:PhysicalAddresses, where each t:Entry has child
                 * elements instead of text.
                 */
                @XmlElementWrapper(name = "t:PhysicalAddresses")
                @XmlElement(name = "t:Entry")
                private List<EntryPhysicalAddress> a90PhysicalAdresses;


                /**
                 * Same wrapper pattern for t:PhoneNumbers; each t:Entry carries the number as its
                 * text and the type as its Key attribute.
                 */
                @XmlElementWrapper(name = "t:PhoneNumbers")
                @XmlElement(name = "t:Entry")
                private List<EntryPhoneNumber> a91PhoneNumbers;

                @XmlElement(name = "t:AssistantName")
                private String a92AssistantName;

                /**
                 * Passed through as the model's string with no date parsing, so the model must
                 * supply a format the server accepts.
                 */
                @XmlElement(name = "t:Birthday")
                private String a93Birthday;

                // endregion

                // region B
                @XmlElement(name = "t:BusinessHomePage")
                private String b1BusinessHomePage;

                @XmlElement(name = "t:Department")
                private String b2Department;

                /**
                 * Same wrapper pattern for t:ImAddresses, filled from getImAddresses.
                 */
                @XmlElementWrapper(name = "t:ImAddresses")
                @XmlElement(name = "t:Entry")
                private List<EntryImAddress> b3EntryImAddresses;

                @XmlElement(name = "t:JobTitle")
                private String b40JobTitle;

                @XmlElement(name = "t:Manager")
                private String b41Manager;

                @XmlElement(name = "t:OfficeLocation")
                private String b5OfficeLocation;

                @XmlElement(name = "t:Profession")
                private String b6Profession;

                @XmlElement(name = "t:Surname")
                private String b70Surname;

                @XmlElement(name = "t:WeddingAnniversary")
                private String b71WeddingAnniversary;

                @XmlElement(name = "t:Notes")
                private String b8Notes;
                // endregion

                private static class EntryPhysicalAddress {
                    /**
                     * Copied from getAddressType into the entry's Key attribute.
                     */
                    @XmlAttribute(name = "Key")
                    private String key;

                    @XmlElement(name = "t:Street")
                    private String a1Street;

                    @XmlElement(name = "t:City")
                    private String a2City;

                    @XmlElement(name = "t:State")
                    private String a3State;

                    @XmlElement(name = "t:CountryOrRegion")
                    private String a4CountryOrRegion;

                    @XmlElement(name = "t:PostalCode")
                    private String a5PostalCode;

                    /**
                     * Copies the type and the five address parts from the model address one to
                     * one; any null part stays null.
                     */
                    EntryPhysicalAddress(IContactPhysicalAddress iContactPhysicalAddress) {
                        key = iContactPhysicalAddress.getAddressType();
                        a1Street = iContactPhysicalAddress.getStreet();
                        a2City = iContactPhysicalAddress.getCity();
                        a3State = iContactPhysicalAddress.getState();
                        a4CountryOrRegion = iContactPhysicalAddress.getCountryOrRegion();
                        a5PostalCode = iContactPhysicalAddress.getPostalCode();
                    }
                }

                private static class EntryPhoneNumber {

                    @XmlAttribute(name = "Key")
                    private String key;

                    /**
                     * Marked as the element value, so an entry renders as t:Entry with a Key
                     * attribute and the number as its text.
                     */
                    @XmlValue
                    private String phoneNumber;

                    /**
                     * Key comes from getFieldTypeName and the number from getFieldValue; the
                     * e-mail and IM entries below use the same two getters.
                     */
                    EntryPhoneNumber(IContactProfileItem iContactProfileItem) {
                        key = iContactProfileItem.getFieldTypeName();
                        phoneNumber = iContactProfileItem.getFieldValue();
                    }
                }

                private static class EntryEmailAddress {

                    @XmlAttribute(name = "Key")
                    private String key;

                    /**
                     * Becomes the entry's text, with key as its Key attribute, mirroring
                     * EntryPhoneNumber.
                     */
                    @XmlValue
                    String email;

                    EntryEmailAddress(IContactProfileItem iContactProfileItem) {
                        key = iContactProfileItem.getFieldTypeName();
                        email = iContactProfileItem.getFieldValue();
                    }
                }

                private static class EntryImAddress {

                    @XmlAttribute(name = "Key")
                    private String key;

                    /**
                     * Becomes the text of the IM entry, as in EntryEmailAddress.
                     */
                    @XmlValue
                    String address;

                    EntryImAddress(IContactProfileItem iContactProfileItem) {
                        key = iContactProfileItem.getFieldTypeName();
                        address = iContactProfileItem.getFieldValue();
                    }
                }
            }
        }
    }
}
