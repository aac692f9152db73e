/*
 * Copies all bytes from an input stream to an output stream in 4 KB chunks, then closes both even
 * when reading or writing fails. The nested finally closes the output even if closing the input
 * throws.
 */
package com.brimevik.qcontact.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtility extends com.brimevik.brimevikLibv4.Utility.FileUtility{
	


	public static void copyStream(InputStream is, OutputStream os) 
	        throws IOException {
	        int n;
	        byte[] buffer = new byte[1024 * 4];
	 
	        try {
	        while (true) {
	            n = is.read(buffer);
	            // read returns -1 only at end of stream, and a zero-byte read simply loops again.
	            if (-1 == n) {
	                break;
	            }
	            os.write(buffer, 0, n);
	        }
	        } finally {
	            try {
	                is.close();
	            } finally {
	                os.close();
	            }
	        }
	 
	}
}
