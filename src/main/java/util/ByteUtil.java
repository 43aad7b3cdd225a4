/*
 * Formats byte arrays as hex text.
 */
package util;

/**
 * 字节工具
 */
public class ByteUtil {
    /**
     * 字节数组转十六进制文本, 如 {0xA2, 0x01} -> "A2 01"
     */
    public static String ByteArrToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            if (sb.length() > 0) sb.append(' ');
            // The 0xff mask makes a negative byte print as two digits, for example -1 as FF.
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }
}
