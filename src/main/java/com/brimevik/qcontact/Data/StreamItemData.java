/*
 * Read-only holder for a raw contact id, text and timestamp, with Lombok getters, toString and
 * equality.
 */
package com.brimevik.qcontact.Data;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
@EqualsAndHashCode
public class StreamItemData {

	private int rawContactId;
	private String text;
	private long timeStamp;

}
