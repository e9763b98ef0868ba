package com.eltetec.offerwall.core;

/**
 * Which tabs the contact screen shows: contact gives the form alone, any other the form and the
 * participation history.
 */
public enum ContactType {
    non,
    contact
}
