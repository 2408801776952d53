/*
 * Declares an empty class with no fields or methods.
 */
package com.velbenix.account.receiver;

public class SMSBroadcastReceiver {
}
