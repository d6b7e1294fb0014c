/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.fenvorix.app.tally.models;

public class HistoryDetailRes_$$ExternalSynthetic0 {
}
