/*
 * Stand-in for the WAMS ad mediation library (not served by any registry here): the handle of an
 * ad provider with a loaded app-start ad. The stand-in never loads one.
 */
package com.wamslib.manager;

public class ProviderManager {
}
