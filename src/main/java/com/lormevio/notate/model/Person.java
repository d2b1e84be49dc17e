package com.lormevio.notate.model;

import com.lormevio.notate.service.sync.i.IRecipient;

/**
 * A sharing recipient. Two persons are the same recipient when their e-mail addresses are equal,
 * whatever their names.
 */
public class Person implements IRecipient {

    private final String name;

    private final String email;

    public Person(String name, String email) {
        this.name = name;
        this.email = email;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Person)) {
            return false;
        }
        Person other = (Person) o;
        return email == null ? other.email == null : email.equals(other.email);
    }

    @Override
    public int hashCode() {
        return email == null ? 0 : email.hashCode();
    }
}
