/*
 * Converts between Java primitives and raw bytes for a binary wire format: fixed-width
 * little-endian numbers, big-endian chars, varints carrying seven bits per byte with the high bit
 * as a continuation flag, bit-packed flag bytes, UTF-8 text, hex strings and Java object
 * serialization. Encoders and decoders come in pairs, such as intToBytes with bytesToInt,
 * encodeVarint with decodeVarint and settingToByte with byteToSetting, and each pair must agree on
 * byte order and bit positions. No method touches instance state, so the shared instance from
 * getInstance serves every caller.
 */
package com.chat.api;

import com.chat.api.entity.message.WKMsgSetting;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WKTypeUtils {
    public WKTypeUtils() {
    }

    /**
     * Holder class: the shared instance is built only when get is first called, because the JVM
     * initializes a nested class on its first use.
     */
    public static class TypeUtilsBinder {
        private static final WKTypeUtils typeUtils = new WKTypeUtils();
        public static WKTypeUtils get() {
            return typeUtils;
        }
    }

    public static WKTypeUtils getInstance() {
        return WKTypeUtils.TypeUtilsBinder.get();
    }

    /**
     * 将int转为低字节在前，高字节在后的byte数组
     */
    public byte[] intToBytes(int n) {
        byte[] b = new byte[4];
        for (int i = 0; i < 4; i++) {
            // Masking with 0xff keeps the lowest byte and the shift brings the next one down, so
            // 0x12345678 yields {0x78, 0x56, 0x34, 0x12}.
            b[i] = new Integer(n & 0xff).byteValue();
            n = n >> 8;
        }
        return b;
    }

    /**
     * 将long转为低字节在前，高字节在后的byte数组
     */
    public byte[] longToBytes(long l) {
        byte[] b = new byte[8];
        for (int i = 0; i < 8; i++) {
            b[i] = new Long(l & 0xff).byteValue();
            l = l >> 8;
        }
        return b;
    }

    /**
     * 将double转为8个长度的byte数组
     */
    public byte[] doubleToBytes(double d) {
        byte[] b = new byte[8];
        long l = Double.doubleToLongBits(d);
        for (int i = 0; i < b.length; i++) {
            // byteValue already keeps only the low eight bits, so no mask is needed here; bytes go
            // out lowest first, matching bytesToDouble.
            b[i] = new Long(l).byteValue();
            l = l >> 8;
        }
        return b;

    }

    /**
     * char转byte
     * 保存时，采用了高字节在前，低字节在后
     */
    public byte[] charToBytes(char c) {
        int temp = c;
        byte[] b = new byte[2];
        // Filling from the last index puts the high byte first, unlike shortToBytes: 'A' (0x0041)
        // becomes {0x00, 0x41}, which bytesToChar reads back.
        for (int i = b.length - 1; i > -1; i--) {
            b[i] = new Integer(temp & 0xff).byteValue();
            temp = temp >> 8;
        }
        return b;
    }

    /**
     * short转byte
     * 保存时，采用了低字节在前，高字节在后
     */
    public byte[] shortToBytes(short n) {
        byte[] b = new byte[2];
        int temp = n;
        // -2 (0xFFFE) becomes {0xFE, 0xFF}, the order bytesToShort expects.
        for (int i = 0; i < b.length; i++) {
            b[i] = new Integer(temp & 0xff).byteValue();
            temp = temp >> 8;
        }
        return b;
    }

    /**
     * float
     */
    public void consumeFloat(float f) {

    }

    /**
     * 取字节的指定位
     *
     * @param b     字节
     * @param index 第几位 0 1
     * @return
     */
    public int getBit(byte b, int index) {
        // Index 0 is the least significant bit; sign extension of a negative byte leaves indexes 0
        // to 7 unchanged.
        return (b >> index) & 0x1;
    }

    /**
     * byte[]转换为double 低字节在前，高字节在后
     */
    public double bytesToDouble(byte[] arr) {
        long value = 0;
        // 由低位到高位
        for (int i = 0; i < 8; i++) {
            // Reads exactly the first eight bytes, lowest first, reversing doubleToBytes; a
            // shorter array throws ArrayIndexOutOfBoundsException.
            value |= ((long) (arr[i] & 0xff)) << (8 * i);
        }
        return Double.longBitsToDouble(value);
    }

    /**
     * byte[]转换为float 低字节在前，高字节在后
     */
    public float bytesToFloat(byte[] b) {
        int value = 0;
        // 由低位到高位
        for (int i = 0; i < 4; i++) {
            int shift = i * 8;
            value |= (b[i] & 0xff) << shift;
        }
        return Float.intBitsToFloat(value);
    }

    public byte packFlagsByte(short packetType, int hasServerVersion, int hasSyncChannelFlag, int hasTwoByteByteArr) {
        // Packet type fills the high four bits and each flag takes one bit below it, so type 3
        // with only hasServerVersion set gives 0x31, which highNibble and lowNibble split back
        // apart. A flag value other than 0 or 1 would spill into neighbouring bits.
        return (byte) ((((int) packetType) << 4) | (hasTwoByteByteArr << 2) | (hasSyncChannelFlag << 1) | hasServerVersion);
    }

    /**
     * byte取高4位
     */
    public int highNibble(byte b) {
        // Masking before the shift keeps the result in 0 to 15 even when the byte is negative.
        return (b & 0xF0) >> 4;
    }

    /**
     * byte取低4位
     */
    public int lowNibble(byte b) {
        return b & 0x0F;
    }

    /**
     * 从MsgSetting转换成byte
     */
    public byte settingToByte(WKMsgSetting setting) {
        // receipt goes to bit 7, topic to bit 3 and stream to bit 2; byteToSetting reads the same
        // positions, so the two methods must change together.
        return (byte) ((setting.receipt << 7) | (setting.topic << 3) | (setting.stream << 2));
    }

    /**
     * 从byte转成setting
     */
    public WKMsgSetting byteToSetting(byte b) {
        WKMsgSetting setting = new WKMsgSetting();
        setting.receipt = getBit(b, 7);
        setting.topic = getBit(b, 3);
        setting.stream = getBit(b, 2);
        return setting;
    }

    /**
     * 解码可变长度
     */
    public int decodeVarint(byte[] buffer) {
        int multiplier = 1;
        int num = 0;
        int index = 0;
        int d;
        do {
            d = buffer[index];
            // Each byte adds seven value bits, lowest group first, and its high bit says another
            // byte follows: {0xAC, 0x02} gives 44 + 2*128 = 300.
            num += (d & 127) * multiplier;
            multiplier = multiplier * 128;
            index++;
        } while ((d & 128) != 0);
        return num;
    }

    /**
     * 编码可变长度
     * 这种编码的流行是由于它减少了例如在编码中用于存储 32 位整数通常所需的字节数，同时依然可以处理比较大的数。每个字节包含七位有效信息和一个标志位：该标志位被称为最重要性位（Most Significant Bit）或者简称为 MSB位，用于指示是否需要后续的字节来表示完整结构。
     *
     * @param num
     * @return
     */
    public byte[] encodeVarint(int num) {
        List<Byte> arr = new ArrayList<>();
        do {
            // Emits the low seven bits first and sets 0x80 on every byte except the last, so 300
            // encodes to {0xAC, 0x02}, the input decodeVarint expects.
            byte digit = (byte) (num % 128);
            num = (int) (Math.floor((double) (num / 128)));
            if (num > 0) {
                digit = (byte) (digit | 0x80);
            }
            arr.add(digit);
        } while (num > 0);

        byte[] buffer = new byte[arr.size()];
        for (int i = 0, size = arr.size(); i < size; i++) {
            buffer[i] = arr.get(i);
        }
        return buffer;
    }

    /**
     * 跳过最低位为1的前导字节（最多4个），从最低位为0的字节开始解码可变长度
     */
    public int parseVarint(byte[] buffer) {
        boolean cond = true;
        int i = 0;
        // Scans at most the first four bytes and stops at the first one whose lowest bit is 0;
        // decoding starts from that byte.
        while (i < 4 && buffer.length > 0 && (buffer.length - 1) >= i) {
            cond = (getBit(buffer[i], 0) == 1);
            if (!cond) {
                break;
            }
            i++;
        }
        if (!cond) {
            return this.decodeVarint(Arrays.copyOfRange(buffer, i, buffer.length));
        }
        // Reached when the buffer is empty or every scanned byte had bit 0 set, as with {0x01,
        // 0x03}.
        return -1;
    }

    /**
     * Java的Char类型是UCS-2
     *
     * @param buffer
     * @return
     */
    public String decodeUtf8(byte[] buffer) {
        try {
            return new String(buffer, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public byte[] stringToUtf8Bytes(String str) throws UnsupportedEncodingException {
        // A null string maps to null rather than an empty array, so callers must check before
        // using the result.
        if (str == null) {
            return null;
        }
        return str.getBytes(StandardCharsets.UTF_8);
    }

    public Object deserialize(byte[] bytes) {
        Object retObj = null;
        try {
            ByteArrayInputStream bi = new ByteArrayInputStream(bytes);
            ObjectInputStream oi = new ObjectInputStream(bi);
            // Reads one object with standard Java serialization; any failure, including an unknown
            // class or malformed bytes, is printed and null is returned.
            retObj = oi.readObject();
            bi.close();
            oi.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retObj;
    }

    public byte[] serialize(Object object) {
        byte[] result = null;
        try {
            ByteArrayOutputStream bi = new ByteArrayOutputStream();
            ObjectOutputStream os = new ObjectOutputStream(bi);
            os.writeObject(object);
            result = bi.toByteArray();
            bi.close();
            // Any failure, such as an object that is not Serializable, is printed and leaves the
            // result null.
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 转成char
     *
     * @param byteBuffer
     * @return
     */
    public char bytesToChar(byte[] byteBuffer) {
        return (char) (((byteBuffer[0] & 0xFF) << 8) | (byteBuffer[1] & 0xFF));
    }

    /**
     * byte[]转int 低字节在前
     */
    public int bytesToInt(byte[] src) {
        int value;
        // Low byte first, reversing intToBytes; when the fourth byte has its top bit set, the
        // shift into bit 31 makes the result negative.
        value = (src[0] & 0xFF)
                | ((src[1] & 0xFF) << 8)
                | ((src[2] & 0xFF) << 16)
                | ((src[3] & 0xFF) << 24);
        return value;
    }

    /**
     * byte[]转long 低字节在前
     */
    public long bytesToLong(byte[] src) {
        long value;
        // Every byte after the first is widened to long before shifting, since an int shift of 32
        // or more wraps modulo 32 and a 24-bit int shift would sign-extend.
        value = (src[0] & 0xFF)
                | ((long) (src[1] & 0xFF) << 8)
                | ((long) (src[2] & 0xFF) << 16)
                | ((long) (src[3] & 0xFF) << 24)
                | ((long) (src[4] & 0xFF) << 32)
                | ((long) (src[5] & 0xFF) << 40)
                | ((long) (src[6] & 0xFF) << 48)
                | ((long) (src[7] & 0xFF) << 56);
        return value;
    }

    /**
     * byte[]转short
     */
    public short bytesToShort(byte[] b) {
        short value = 0;
        value |= (short) ((b[0] & 0xFF));
        // Little-endian like shortToBytes: {0xFE, 0xFF} gives -2 once the value is narrowed to
        // short.
        value |= (short) ((b[1] & 0xFF) << 8);
        return value;
    }

    //byte[]转16进制获取字符串
    public String bytesToHexString(byte[] bArr) {
        String retStr = "";
        for (int i = 0; i < bArr.length; i++) {
            String sTmp = Integer.toHexString((int) (bArr[i] & 0xFF));
            // Pads single digits so each byte takes two characters: {0x0A, 0xFF} gives "0AFF", and
            // an empty array gives an empty string.
            if (sTmp.length() == 1) sTmp = "0" + sTmp;
            retStr += sTmp.toUpperCase();
        }
        return retStr;
    }

    public int readVarintFromStream(InputStream byteBuffer) {
        int multiplier = 1;
        int num = 0;
        int d = 0;
        do {
            try {
                d = byteBuffer.read();
            } catch (IOException e) {
                e.printStackTrace();
                d = -1;
            }
            // End of stream or a read error returns -1 at once, even partway through a varint, and
            // bytes already read stay consumed.
            if (d == -1) {
                return -1;
            }
            num += (d & 127) * multiplier;
            multiplier = multiplier * 128;
        } while ((d & 128) != 0);
        return num;
    }


}
