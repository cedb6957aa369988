/*
 * Holds two AES-256 keys, each with a 32-byte salt, packs them into an opaque key blob for
 * storage, and later uses such a blob to encrypt or decrypt UTF-8 strings. deriveBlob creates
 * fresh keys inside KeyBlob, serialises them with a check string, encrypts that with the static
 * salt material and scatters the ciphertext among random filler bytes. The blob-taking methods
 * rebuild a KeyBlob from that layout, verify the check string and wipe the keys when done. A
 * message is a 16-byte IV followed by AES/CBC of prefix, SHA-256 of salt plus payload, and
 * payload, sent as URL-safe unwrapped Base64; keyA with saltB uses no prefix, keyC with saltD uses
 * "DSSPE".
 */
package config;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

abstract class ApiCrypto {
    /**
     * Converted by shortsToBytes into the AES key that protects the key blob itself, while
     * saltFirst supplies the bytes mixed into that blob's checksum. Both must stay the same
     * between deriveBlob and every later load.
     */
    private static final short[] saltSecond = new short[]{};
    private static final short[] saltFirst = new short[]{};

    private static final short[] spareFirst = new short[]{};
    private static final short[] spareSecond = new short[]{};

    /**
     * Owns the four 32-byte secrets for one operation; callers create it, read keys through the
     * static accessors, then wipe it, and each caller in this class wipes it when finished.
     */
    private static final class KeyBlob {
        private byte[] keyA = new byte[32];
        private byte[] saltB = new byte[32];
        private byte[] keyC = new byte[32];
        private byte[] saltD = new byte[32];

        /**
         * Fresh random keys, used only by deriveBlob.
         */
        private KeyBlob() {
            generateKeys();
        }

        /**
         * Rebuilds the keys from a blob produced by derive; throws RuntimeException if the blob is
         * malformed or was made with a different spareInfo.
         */
        private KeyBlob(byte[] keyBlob, String spareInfo) {
            loadBlob(keyBlob, spareInfo);
        }

        static byte[] getKeyC(KeyBlob keyBlob) {
            return keyBlob.keyC;
        }

        static byte[] getSaltD(KeyBlob keyBlob) {
            return keyBlob.saltD;
        }

        static byte[] getKeyA(KeyBlob keyBlob) {
            return keyBlob.keyA;
        }

        static byte[] getSaltB(KeyBlob keyBlob) {
            return keyBlob.saltB;
        }

        static void wipeKeys(KeyBlob keyBlob) {
            keyBlob.wipe();
        }

        static byte[] deriveFromString(KeyBlob keyBlob, String spareInfo) {
            return keyBlob.derive(spareInfo);
        }

        /**
         * Overwrites all four arrays in place, so anyone still holding a reference to them sees
         * zeros too.
         */
        private void wipe() {
            Arrays.fill(keyA, (byte) 0);
            Arrays.fill(saltB, (byte) 0);
            Arrays.fill(keyC, (byte) 0);
            Arrays.fill(saltD, (byte) 0);
        }

        /**
         * Draws len random bytes into output starting at start, through a scratch array that is
         * zeroed afterwards; a len of zero copies nothing.
         */
        private void fillRandom(byte[] output, SecureRandom random, int start, int len) {
            byte[] scratch = new byte[len];
            random.nextBytes(scratch);
            System.arraycopy(scratch, 0, output, start, len);
            Arrays.fill(scratch, (byte) 0);
        }

        /**
         * Replaces keyA and keyC with two independent 256-bit AES keys (32 encoded bytes each, the
         * sizes loadBlob expects) and fills both salts with random bytes. Any failure wipes
         * partial state and rethrows as RuntimeException.
         */
        private void generateKeys() {
            wipe();
            try {
                KeyGenerator gen = KeyGenerator.getInstance("AES");
                gen.init(256);
                keyA = gen.generateKey().getEncoded();
                keyC = gen.generateKey().getEncoded();
                SecureRandom rnd = new SecureRandom();
                rnd.nextBytes(saltB);
                rnd.nextBytes(saltD);
            } catch (Exception ex) {
                Log.e("DsApiCrypto", "Could not generate key", ex);
                wipe();
                throw new RuntimeException(ex);
            }
        }

        // Layout: 256 random bytes, then each encrypted byte preceded by (running sum % 10)
        // random padding bytes, then 128 random trailing bytes.
        private byte[] derive(String spareInfo) {
            // null and empty are treated alike, so a blob derived with either one loads with
            // either one.
            if (spareInfo == null || spareInfo.isEmpty()) {
                spareInfo = "Unknown";
            }
            byte[] spareString = stringToUtf8(spareInfo);
            // Plain layout is saltB, keyA, saltD, keyC (32 bytes each) followed by the check
            // string; loadBlob splits it in the same order.
            byte[] plainBlob = joinBlocks(new byte[][]{saltB, keyA, saltD, keyC, spareString});
            // Encrypted with the static arrays rather than any generated key, so only this class's
            // static material is needed to open the blob.
            byte[] cooked = encryptPacked(plainBlob, shortsToBytes(getSaltSecond()), shortsToBytes(getSaltFirst()), "SHA-256", "");
            Arrays.fill(plainBlob, (byte) 0);

            SecureRandom rnd = new SecureRandom();
            // Each payload byte takes at most 9 filler bytes plus itself, so cooked.length*11 plus
            // head and tail always fits; the result is trimmed at the end.
            byte[] out = new byte[cooked.length*11+256+128];
            Arrays.fill(out, (byte) 0);
            int start = 0;
            int cooksum = 0;
            byte fillLen = 0;
            // The running sum starts from the 256 leading random bytes, so every later padding
            // length depends on this random head.
            fillRandom(out, rnd, start, 256);
            cooksum += sumAbs(out, start, 256);
            start += 256;

            for (byte cook : cooked) {
                // Filler length is the running sum modulo 10; for example a sum of 12345 gives 5
                // random bytes before this payload byte. The filler and the payload byte are then
                // added to the sum so loadBlob can replay the same lengths.
                fillLen = (byte) (cooksum % 10);
                fillRandom(out, rnd, start, fillLen);
                cooksum += sumAbs(out, start, fillLen);
                start += fillLen;
                out[start] = cook;
                cooksum += Math.abs(cook);
                start++;
            }
            Arrays.fill(cooked, (byte) 0);
            // The trailing 128 random bytes mark where loadBlob stops reading payload.
            fillRandom(out, rnd, start, 128);
            return Arrays.copyOf(out, start+128);
        }

        /**
         * Adds the absolute values of fillLen bytes from start; Math.abs widens to int, so -128
         * counts as 128, and derive and loadBlob must use this same rule to stay in step.
         */
        private int sumAbs(byte[] in, int start, int fillLen) {
            int result = 0;
            for (short i = 0; i < fillLen; i++) {
                result += Math.abs(in[start + i]);
            }
            return result;
        }

        private void loadBlob(byte[] keyBlob, String spareInfo) {
            if (spareInfo == null || spareInfo.isEmpty()) {
                spareInfo = "Unknown";
            }
            wipe();
            boolean sane = true;
            // At least 256 head bytes, 128 tail bytes and one payload byte are required.
            if (keyBlob == null) {
                sane = false;
            } else if(keyBlob.length < 256+128+1) {
                sane = false;
            }
            if (!sane) throw new RuntimeException("Invalid key blob");
            byte[] cooked = new byte[keyBlob.length];
            Arrays.fill(cooked, (byte) 0);
            // Replays derive: starting from the sum of the 256-byte head, each step skips sum%10
            // filler bytes, takes one payload byte and adds both to the sum, until the 128-byte
            // tail is reached.
            int start = 256;
            int cookedLen = 0;
            int cooksum = sumAbs(keyBlob, 0, 256);
            int len;
            // Skip the padding before each payload byte, as laid out by derive()
            while (start < keyBlob.length - 128) {
                len = (byte) (cooksum % 10);
                cooksum += sumAbs(keyBlob, start, len);
                start += len;
                cooked[cookedLen] = keyBlob[start];
                cooksum += Math.abs(keyBlob[start]);
                cookedLen++;
                start++;
            }
            byte[] trimmed = Arrays.copyOf(cooked, cookedLen);
            Arrays.fill(cooked, (byte) 0);
            // decryptPacked returns null on any padding, prefix or checksum mismatch, which here
            // becomes an exception.
            byte[] plainBlob = decryptPacked(trimmed, shortsToBytes(getSaltSecond()), shortsToBytes(getSaltFirst()), "SHA-256", "");
            Arrays.fill(trimmed, (byte) 0);
            if (plainBlob == null) {
                throw new RuntimeException("Decryption failed");
            }

            // The check string's length fixes the expected plaintext size, 4*32 bytes plus its
            // UTF-8 length; for "Unknown" that is 128 + 7 = 135.
            byte[] spareReference = stringToUtf8(spareInfo);
            byte[] spareBlob = new byte[spareReference.length];
            Arrays.fill(spareBlob, (byte) 0);

            len = plainBlob.length;
            sane = true;
            if (len != saltB.length + keyA.length + saltD.length + keyC.length + spareBlob.length) {
                sane = false;
            }
            if (!sane) throw new RuntimeException("Invalid key blob");

            // splitBlob copies into the existing arrays cleared by wipe above, so the keys land in
            // place.
            splitBlob(plainBlob, new byte[][]{saltB, keyA, saltD, keyC, spareBlob});
            // A mismatched check string means the blob was derived for a different spareInfo; the
            // keys are wiped before throwing.
            if(!(Arrays.equals(spareReference, spareBlob))) {
                wipe();
                throw new RuntimeException("Invalid key blob");
            }
        }
    }

    static short[] getSaltFirst() {
        return saltFirst;
    }

    static short[] getSaltSecond() {
        return saltSecond;
    }

    static byte[] joinBlocks(byte[][] blocks) {
        return concat(blocks);
    }

    /**
     * Arguments pass through unchanged: the third parameter reaches decrypt as the checksum salt,
     * not as the cipher IV, which decrypt reads from the data itself.
     */
    static byte[] decryptPacked(byte[] cipherAndPrefixSize, byte[] keyBytes, byte[] iv, String checksummer, String prefix) {
        return decrypt(cipherAndPrefixSize, keyBytes, iv, checksummer, prefix);
    }

    static byte[] encryptPacked(byte[] plain, byte[] keyBytes, byte[] iv, String checksummer, String prefix) {
        return encrypt(plain, keyBytes, iv, checksummer, prefix);
    }

    static byte[] shortsToBytes(short[] shorts) {
        return toBytes(shorts);
    }

    static void splitBlob(byte[] blob, byte[][] partition) {
        splitInto(blob, partition);
    }

    static byte[] stringToUtf8(String str) {
        return utf8Bytes(str);
    }

    /**
     * Joins arrays in argument order; any write failure surfaces as RuntimeException.
     */
    private static byte[] concat(byte[]... arrays) {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            for (byte[] a : arrays)
                stream.write(a);
            return stream.toByteArray();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Expects IV(16) followed by ciphertext. The plaintext is split into prefixStr bytes, a digest
     * of digestLength(checksummer) bytes and the payload, which is accepted only if the digest of
     * the prefix array plus payload matches and the prefix bytes equal prefixStr. Every failure, a
     * wrong key or padding included, is logged and returns null.
     */
    private static byte[] decrypt(byte[] cipherAndPrefixSize, byte[] keyBytes, byte[] prefix, String checksummer, String prefixStr) {
        byte[] ciphered, unciphered, dec, iv, hashed, check, salt, prfx, pay;

        try {
            // Needs one full IV plus at least one ciphertext byte.
            if(cipherAndPrefixSize.length < 16+1) {
                throw new RuntimeException("Decryption error: ciphertext length");
            }
            iv = new byte[16];
            ciphered = new byte[cipherAndPrefixSize.length-16];
            splitInto(cipherAndPrefixSize, iv, ciphered);
            SecretKeySpec keyObject = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyObject, new IvParameterSpec(iv));
            unciphered = cipher.doFinal(ciphered);

            int sizeInt;
            sizeInt = digestLength(checksummer);
            prfx = utf8Bytes(prefixStr);
            // With SHA-256 and "DSSPE", for example, at least 37 plaintext bytes are needed, and
            // the payload may then be empty.
            if(unciphered.length < sizeInt+prfx.length) {
                throw new RuntimeException("Decryption error: decrypted data length");
            }

            // Fresh arrays of the right sizes; the earlier prfx is used only for its length.
            prfx = new byte[prfx.length];
            salt = new byte[sizeInt];
            pay = new byte[unciphered.length - prfx.length - salt.length];
            splitInto(unciphered, prfx, salt, pay);
            dec = pay;

            MessageDigest digester = MessageDigest.getInstance(checksummer);
            // Same input that encrypt hashes: the salt array first, then the payload.
            check = concat(prefix, dec);
            hashed = digester.digest(check);
            Arrays.fill(check, (byte) 0);

            if(!Arrays.equals(utf8Bytes(prefixStr), prfx))
                throw new RuntimeException("Decryption error: prefix");
            if(!Arrays.equals(hashed, salt))
                throw new RuntimeException("Decryption error: hash");
            return dec;
        } catch (Exception ex) {
            Log.e("DsApiCrypto", "Could not decrypt", ex);
            return null;
        }
    }

    private static byte[] decryptBase64(String cipherBase64, byte[] keyBytes, byte[] prefix, String checksummer, String prefixStr) {
        try {
            // URL-safe alphabet without line breaks, matching encryptBase64; decode errors are
            // logged and yield null.
            byte[] cipherAndPrefix = Base64.decode(
                    cipherBase64,
                    Base64.NO_WRAP | Base64.URL_SAFE
            );
            if(cipherAndPrefix != null) {
                return decrypt(cipherAndPrefix, keyBytes, prefix, checksummer, prefixStr);
            }
        } catch (Exception ex) {
            Log.e("DsApiCrypto", "Could not decode", ex);
        }
        return null;
    }

    /**
     * A bad key blob throws from the KeyBlob constructor before the try, while a bad ciphertext
     * returns null. The keys are wiped whether or not decryption succeeds.
     */
    static String decryptWithPrefix(String prefixCipherBase64, byte[] keyBlob, String spareInfo) {
        byte[] dec;
        KeyBlob keyBlobObject = new KeyBlob(keyBlob, spareInfo);
        try {
            dec = decryptBase64(prefixCipherBase64, KeyBlob.getKeyC(keyBlobObject), KeyBlob.getSaltD(keyBlobObject), "SHA-256", "DSSPE");
        } finally {
            KeyBlob.wipeKeys(keyBlobObject);
        }
        return utf8String(dec);
    }

    /**
     * Counterpart of encryptPlain, using keyA with saltB and an empty prefix.
     */
    static String decryptPlain(String plainCipherBase64, byte[] keyBlob, String spareInfo) {
        byte[] dec;
        KeyBlob keyBlobObject = new KeyBlob(keyBlob, spareInfo);
        try {
            dec = decryptBase64(plainCipherBase64, KeyBlob.getKeyA(keyBlobObject), KeyBlob.getSaltB(keyBlobObject), "SHA-256", "");
        } finally {
            KeyBlob.wipeKeys(keyBlobObject);
        }
        return utf8String(dec);
    }

    /**
     * Output is a fresh random 16-byte IV followed by the AES/CBC/PKCS5 ciphertext of prefixStr
     * bytes, the digest of prefix plus dec, and dec; decrypt undoes exactly this layout. Failures
     * are logged and return null.
     */
    private static byte[] encrypt(byte[] dec, byte[] keyBytes, byte[] prefix, String checksummer, String prefixStr) {
        byte[][] ciphered, unciphered;
        byte[] iv, hashed;
        try {
            ciphered = new byte[2][]; // iv, ciphertext
            unciphered = new byte[3][]; // prefixbytes, hash, dec

            MessageDigest digester = MessageDigest.getInstance(checksummer);
            byte[] check = concat(prefix, dec);
            hashed = digester.digest(check);
            Arrays.fill(check, (byte) 0);

            iv = new byte[16];
            // A new random IV on each call, so the same plaintext encrypts differently each time.
            new SecureRandom().nextBytes(iv);
            SecretKeySpec keyObject = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keyObject, new IvParameterSpec(iv));

            unciphered[0] = utf8Bytes(prefixStr);
            unciphered[1] = hashed;
            unciphered[2] = dec;
            ciphered[0] = iv;
            ciphered[1] = cipher.doFinal(concat(unciphered));

            return concat(ciphered);
        } catch (Exception ex) {
            Log.e("DsApiCrypto", "Could not encrypt", ex);
            return null;
        }
    }

    /**
     * A null from encrypt passes through as null.
     */
    private static String encryptBase64(byte[] dec, byte[] keyBytes, byte[] prefix, String checksummer, String prefixStr) {
        byte[] ciphered;
        try {
            ciphered = encrypt(dec, keyBytes, prefix, checksummer, prefixStr);
            if(ciphered != null) {
                return Base64.encodeToString(
                    ciphered,
                    Base64.NO_WRAP | Base64.URL_SAFE
                );
            }
        } catch (Exception ex) {
            Log.e("DsApiCrypto", "Could not encode", ex);
        }
        return null;
    }

    /**
     * Uses keyC with saltD and the "DSSPE" prefix; decryptWithPrefix is the matching reader.
     */
    static String encryptWithPrefix(String plain, byte[] keyBlob, String spareInfo) {
        String ciphered;
        KeyBlob keyBlobObject = new KeyBlob(keyBlob, spareInfo);
        try {
            ciphered = encryptBase64(utf8Bytes(plain), KeyBlob.getKeyC(keyBlobObject), KeyBlob.getSaltD(keyBlobObject), "SHA-256", "DSSPE");
        } finally {
            KeyBlob.wipeKeys(keyBlobObject);
        }
        return ciphered;
    }

    /**
     * Uses keyA with saltB and no prefix; decryptPlain is the matching reader.
     */
    static String encryptPlain(String plain, byte[] keyBlob, String spareInfo) {
        String ciphered;
        KeyBlob keyBlobObject = new KeyBlob(keyBlob, spareInfo);
        try {
            ciphered = encryptBase64(utf8Bytes(plain), KeyBlob.getKeyA(keyBlobObject), KeyBlob.getSaltB(keyBlobObject), "SHA-256", "");
        } finally {
            KeyBlob.wipeKeys(keyBlobObject);
        }
        return ciphered;
    }

    /**
     * Returns a new blob for fresh random keys. The same spareString, with null and empty counting
     * as one, must be given to every later call that takes this blob.
     */
    static byte[] deriveBlob(String spareString) {
        byte[] derived;
        KeyBlob keyBlobObject = new KeyBlob();
        derived = KeyBlob.deriveFromString(keyBlobObject, spareString);
        KeyBlob.wipeKeys(keyBlobObject);
        return derived;
    }

    /**
     * Only SHA-1 and SHA-256 are known; any other name throws, which decrypt turns into null.
     */
    private static int digestLength(String algorithm) {
        int result;
        switch (algorithm) {
            case "SHA-1":
                result = 20;
                break;
            case "SHA-256":
                result = 32;
                break;
            default:
                throw new RuntimeException("Unknown hash algorithm");
        }
        return result;
    }

    /**
     * The narrowing cast keeps the low 8 bits of each short, so 0x1FF becomes (byte) -1.
     */
    private static byte[] toBytes(short[] saltShort) {
        byte[] saltByte = new byte[saltShort.length];
        for (int i = 0; i<saltShort.length; i++) {
            saltByte[i] = (byte)saltShort[i];
        }
        return saltByte;
    }

    /**
     * Copies consecutive slices, each sized by its part; the parts must together fit within blob,
     * and every caller here sizes them to cover it exactly.
     */
    private static void splitInto(byte[] blob, byte[]... partition) {
        int start = 0;
        for (byte[] part : partition) {
            System.arraycopy(blob, start, part, 0, part.length);
            start += part.length;
        }
    }

    /**
     * A null string gives null instead of throwing.
     */
    private static byte[] utf8Bytes(String str) {
        if(str == null) {
            return null;
        }
        byte[] result;
        try {
            result = str.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return result;
    }

    /**
     * A null array passes through, so failed decrypts reach callers as null.
     */
    private static String utf8String(byte[] utf8bytes) {
        if(utf8bytes == null) {
            return null;
        }
        String str;
        try {
            str = new String(utf8bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return str;
    }

    /**
     * True when the blob parses, decrypts and matches spareInfo, and any exception, a null blob
     * included, gives false. The keys are wiped right away.
     */
    static boolean isValidKeyBlob(byte[] keyBlob, String spareInfo) {
        boolean sane;
        try {
            KeyBlob keyBlobObject = new KeyBlob(keyBlob, spareInfo);
            KeyBlob.wipeKeys(keyBlobObject);
            sane = true;
        } catch (Exception e) {
            sane = false;
        }
        return sane;
    }
}
