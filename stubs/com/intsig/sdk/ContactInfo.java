// Stand-in for the business-card recognition SDK (com.intsig.sdk, not available here): the
// contact a recognised card yields, as a list of items (name, company, phones, e-mails, ...).
package com.intsig.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Recognised card data is kept as an ArrayList of Item objects. getItems hands out that same list,
 * so items are added and read through it. Each item type sets its fields once in its constructor.
 * The text-valued items share ValueItem's value and subtype, and NickNameItem always uses subtype
 * 0.
 */
public class ContactInfo {
    private final List<Item> items = new ArrayList<>();

    public List<Item> getItems() {
        return items;
    }

    public abstract static class Item {
    }

    /** An item with one text value and the SDK's subtype code. */
    public abstract static class ValueItem extends Item {
        private final String value;
        private final int subType;

        ValueItem(String value, int subType) {
            this.value = value;
            this.subType = subType;
        }

        public String getValue() {
            return value;
        }

        public int getSubType() {
            return subType;
        }
    }

    public static class NameItem extends Item {
        private final String firstName;
        private final String middleName;
        private final String lastName;

        public NameItem(String firstName, String middleName, String lastName) {
            this.firstName = firstName;
            this.middleName = middleName;
            this.lastName = lastName;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getMiddleName() {
            return middleName;
        }

        public String getLastName() {
            return lastName;
        }
    }

    public static class NickNameItem extends ValueItem {
        public NickNameItem(String value) {
            super(value, 0);
        }
    }

    public static class CompanyItem extends Item {
        private final String company;
        private final String department;
        private final String title;

        public CompanyItem(String company, String department, String title) {
            this.company = company;
            this.department = department;
            this.title = title;
        }

        public String getCompany() {
            return company;
        }

        public String getDepartment() {
            return department;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class PhoneItem extends ValueItem {
        public PhoneItem(String value, int subType) {
            super(value, subType);
        }
    }

    public static class EmailItem extends ValueItem {
        public EmailItem(String value, int subType) {
            super(value, subType);
        }
    }

    public static class IMItem extends ValueItem {
        public IMItem(String value, int subType) {
            super(value, subType);
        }
    }

    public static class WebItem extends ValueItem {
        public WebItem(String value, int subType) {
            super(value, subType);
        }
    }

    public static class AddressItem extends Item {
        private final String street;
        private final String city;
        private final String province;
        private final String country;
        private final String postCode;
        private final int subType;

        public AddressItem(String street, String city, String province, String country,
                String postCode, int subType) {
            this.street = street;
            this.city = city;
            this.province = province;
            this.country = country;
            this.postCode = postCode;
            this.subType = subType;
        }

        public String getStreet() {
            return street;
        }

        public String getCity() {
            return city;
        }

        public String getProvince() {
            return province;
        }

        public String getCountry() {
            return country;
        }

        public String getPostCode() {
            return postCode;
        }

        public int getSubType() {
            return subType;
        }
    }
}
