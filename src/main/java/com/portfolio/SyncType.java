/*
 * SHOULD is the recommended default; the transactions radio sets WAS.
 */
package com.portfolio;

public enum SyncType {
	SHOULD, WAS
}
