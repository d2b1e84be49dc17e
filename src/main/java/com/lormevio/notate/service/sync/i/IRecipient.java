package com.lormevio.notate.service.sync.i;

/**
 * A person a folder can be shared with, known by e-mail address.
 */
public interface IRecipient {
    String getEmail();
}
