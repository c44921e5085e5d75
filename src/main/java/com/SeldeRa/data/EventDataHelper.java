package com.SeldeRa.data;

/**
 * Declared as the type of an unused HomeHandler field; nothing calls any member of it.
 */
public class EventDataHelper {
}
