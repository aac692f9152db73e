/*
 * Width and height pair with Lombok accessors, equals and hashCode, and a labelled toString.
 */
package com.brimevik.qcontact.Data;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode
public class Size {
	int width;
	int height;

	@Override
	public String toString() {
		return "Size(Width=" + getWidth() + ", Height=" + getHeight() + ")";
	}
}
