/*
 * Implements the RC4 stream cipher over byte arrays, with helpers that convert between text, raw
 * bytes and lowercase hex. rc4Process builds a fresh key-scheduled box on each call and XORs the
 * input with the keystream, so the same call both encrypts and decrypts. The wrappers differ only
 * in how input becomes bytes and how output is rendered.
 */
package com.syvazo.dinsaferpush.secret;

import android.support.annotation.Keep;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

@Keep
public class RC4Util {
    private static byte[] rc4Process(byte[] binary_data, String key) {
        int i = 0;
        int x = 0;
        int y = 0;
        byte[] sBox = createSBox(key);
        int m = binary_data.length;
        byte[] cipher_binary = new byte[m];

        for (int n = 0; n < m; n++) {
            // Keystream step: advance i, add box[i] to x, swap the two entries, then use the entry
            // at their sum mod 256 as the key byte. The & 0xff masks read signed bytes as 0 to
            // 255.
            i = (i + 1) & (0xff);
            x = ((sBox[i] & 0xff) + x) & (0xff);
            byte temp = sBox[i];
            sBox[i] = sBox[x];
            sBox[x] = temp;
            int t = ((sBox[i] & 0xff) + (sBox[x] & 0xff)) & (0xff);
            // k keeps the byte's sign, but only its low eight bits survive the XOR and the cast
            // back to byte, so the result matches unsigned arithmetic.
            int k = sBox[t];
            int f = binary_data[n] ^ k;
            cipher_binary[n] = (byte) f;
        }
        return cipher_binary;
    }

    private static byte[] createSBox(String key) {
        // getBytes() uses the platform default charset, so a non-ASCII key's bytes depend on that
        // default.
        byte[] keybyte = key.getBytes();
        byte[] box = new byte[256];

        for (int i = 0; i < box.length; i++) {
            box[i] = (byte) i;
        }
        if (keybyte.length == 0) {
            return null;
        }

        int j = 0;
        // The key bytes repeat cyclically through i % m, so a 3-byte key feeds key[0], key[1],
        // key[2], key[0] and so on into the 256 swaps.
        for (int i = 0, m = keybyte.length; i < 256; i++) {
            j = (j + (box[i] & 0xff) + (keybyte[i % m] & 0xff)) & (0xff);
            byte temp = box[i];
            box[i] = box[j];
            box[j] = temp;
        }
        return box;

    }

    /**
     * 从密文字符串解密
     *
     * @param cipher_txt 密文
     * @param key        用于加密/解密的key
     * @return 明文字符串
     */
    private static String rc4Decrypt(String cipher_txt, String key) {
        if (cipher_txt == null || key == null)
            return null;
        byte[] binary_data = fromHex(cipher_txt);
        binary_data = rc4Process(binary_data, key);
        String outStr = new String(binary_data, StandardCharsets.UTF_8);
        return outStr;
    }

    /**
     * 加密接口
     */
    private static String rc4EncryptToHex(String input, String key, String characterEncoding) throws UnsupportedEncodingException {
        if (input == null || key == null) {
            return null;
        }
        byte[] input_data = input.getBytes();
        if (characterEncoding != null && !characterEncoding.isEmpty()) {
            input_data = input.getBytes(characterEncoding);
        }
        byte[] binary_data = rc4Process(input_data, key);

        String crypted_data = bytesToString(binary_data);
        return toHex(crypted_data);

    }

    /**
     * 加密字符串
     */
    private static String rc4CryptToString(byte[] input, String key) {
        if (input == null || key == null) {
            return null;
        }
        byte[] cipherBinary = rc4Process(input, key);
        return bytesToString(cipherBinary);
    }

    /**
     * rc4加密
     *
     * @throws UnsupportedEncodingException
     */
    private static byte[] rc4CryptBytes(String input, String key, String characterEncoding) throws UnsupportedEncodingException {
        if (input == null || key == null) {
            return null;
        }
        byte[] inputByte = input.getBytes();
        if (characterEncoding != null && !characterEncoding.isEmpty()) {
            inputByte = input.getBytes(characterEncoding);
        }

        return rc4Process(inputByte, key);
    }

    /**
     * 将两个十六进制字符合并为一个字节
     */
    private static byte hexPairToByte(byte high, byte low) {
        byte m = Byte.decode("0x" + new String(new byte[]{high}));
        m = (byte) (m << 4);
        byte n = Byte.decode("0x" + new String(new byte[]{low}));
        return (byte) (m ^ n);
    }

    private static byte[] fromHex(String cipherText) {
        // Two hex characters make one byte, so integer division halves the length and drops a
        // trailing odd character. For example, "abc" yields one byte, from "ab".
        byte[] binaryData = new byte[cipherText.length() / 2];
        byte[] byteArray = cipherText.getBytes(StandardCharsets.UTF_8);// (获取该目标的真实的字节)

        for (int i = 0; i < binaryData.length; i++) {
            String sub = new String(new byte[]{byteArray[i * 2]});
            byte m = Byte.decode("0x" + sub);
            sub = new String(new byte[]{byteArray[(i * 2) + 1]});
            String tmpstr = "0x" + sub;
            byte n = Byte.decode(tmpstr);
            m = (byte) (m << 4);
            // The high digit moves to the upper nibble and XOR adds the low one, which equals OR
            // because the nibbles don't overlap. For example, "a3" gives 10<<4 = 160, stored as
            // -96, and ^ 3 then gives -93, which is 0xA3.
            m = (byte) (m ^ n);
            binaryData[i] = m;
        }
        return binaryData;
    }

    private static String toHex(String inputStr) {
        String value = "";
        for (int i = 0; i < inputStr.length(); i++) {
            int a = inputStr.charAt(i);
            // bytesToString casts each signed byte to a char, so a byte of -1 becomes U+FFFF.
            // Masking with 0xff recovers 255, which is written as "ff", so every byte gives
            // exactly two hex digits.
            a = a & 0xff;
            String hx = Integer.toHexString(a);
            if (hx.length() == 1) {
                hx = "0" + hx;
            }
            value += hx;
        }
        return value;
    }

    private static String bytesToString(byte[] cipherBinary) {
        StringBuffer sb = new StringBuffer(cipherBinary.length);
        for (byte a : cipherBinary) {
            sb.append((char) a);
        }
        return sb.toString();
    }

}
