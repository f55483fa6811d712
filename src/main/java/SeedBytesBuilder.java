/*
 * Serializes two long values into a fresh 16-byte array by writing through a data stream onto an
 * in-memory buffer, then closes both streams.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Builds a byte array holding the two longs 990 and 1000
 *
 */
public final class SeedBytesBuilder {
	
    public static byte[] buildPayload() throws IOException {
        ByteArrayOutputStream byteStream = null;
        DataOutputStream dataOutput = null;
    
        try {
            byteStream = new ByteArrayOutputStream();
            dataOutput = new DataOutputStream(byteStream);
            // Each writeLong emits 8 big-endian bytes, so 990 becomes 00 00 00 00 00 00 03 DE.
            dataOutput.writeLong(990);
            dataOutput.writeLong(1000);
            // The array is taken before the finally block closes the streams.
            return byteStream.toByteArray();
        } finally {
            if(dataOutput != null) {
                dataOutput.close();
            }
            if(byteStream != null) {
                byteStream.close();
            }
        }
    }
}
