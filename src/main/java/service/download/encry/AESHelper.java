/*
 * Encrypts and decrypts downloaded files by passing only a leading slice through AES and copying
 * the rest unchanged. It also recovers the AES key text from a Base64 package using RSA.
 * encryptFile writes the encrypted copy, deletes the source and returns the length of the
 * encrypted prefix. decryptFile needs that length as readByte so it decrypts exactly that prefix
 * and then appends the rest raw. getEncryptKey parses the package with getPubKeyLength,
 * shiftAndReverse and getHeaderLength, then rsaDecryptData decrypts the key with the public key
 * from getPublicKey2's certificate, and both file methods build their cipher through
 * initAESCipher.
 */
package service.download.encry;

import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import service.download.R;
import service.download.callback.DecryptCallBack;

import service.interfaces.ServiceTransfer;

import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.Logger2;

/**
 * AES加密相关返回值单位都是b bytes
 */
public class AESHelper
{
    private static final String TAG = AESHelper.class.getSimpleName();
    /**
     * Uses the key string's bytes directly as the AES key, so the string must encode to 16, 24 or
     * 32 bytes. ECB with no padding keeps ciphertext the same length as plaintext, which lets byte
     * counts serve as file offsets. Returns null when any step throws.
     */
    private static Cipher initAESCipher(String sKey, int opmode)
    {
        Cipher cipher = null;
        try
        {
            IvParameterSpec iv = new IvParameterSpec(sKey.getBytes());// 初始化向量
            SecretKeySpec skeySpec = new SecretKeySpec(sKey.getBytes(), "AES");// 加密方式
            cipher = Cipher.getInstance("AES/ECB/NoPadding");// 创建密码器
            cipher.init(opmode, skeySpec);// 初始化为加密或解密
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchPaddingException e)
        {
            e.printStackTrace();
        }
        catch (InvalidKeyException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return cipher;
    }

    // 加密文件开头部分, 其余部分原样复制, 完成后删除源文件
    public static long encryptFile(String key, String path, String dst)
    {
        FileInputStream fIs = null;
        FileOutputStream fOs = null;
        CipherInputStream cIs = null;
        BufferedOutputStream bOs = null;//加速写入速度
        RandomAccessFile raf = null;
        // Ends as the number of encrypted bytes at the head of dst, 0 when the source is missing,
        // or -1 when any step throws; the caller must keep it to pass as readByte to decryptFile.
        long read = 0;
        final long megabyte = 1024 * 1024;
        long cutLen = 0;
        long start = 0;
        long cost = 0;
        File file = null;
        try
        {
            file = new File(path);
            File  newFile = new File(dst);
            if (!(file.exists() && file.isFile()))
            {
                return 0;
            }

            if(!newFile.getParentFile().exists()){
                newFile.getParentFile().mkdirs();
            }
            newFile.createNewFile();
            fIs = new FileInputStream(file);//文件输入流
            fOs = new FileOutputStream(newFile);
            bOs = new BufferedOutputStream(fOs);
            Cipher cipher = initAESCipher(key, Cipher.ENCRYPT_MODE);
            cIs = new CipherInputStream(fIs, cipher);//加密流();

            long fileLength = file.length();
            // Large files get their first 50 MB encrypted; smaller ones get their length rounded
            // down to whole 10240-byte chunks, a multiple of the 16-byte AES block. For example,
            // 25000 bytes gives 25000/10240 = 2 and so 20480. Files under 10240 bytes get 0, so
            // the loop stops after its first chunk.
            cutLen = fileLength >= 50 * megabyte ? 50 * megabyte : (fileLength / 10240) * 10 * 1024;//计算加密文件长度
            byte[] b = new byte[10240];
            int len;
            Logger2.e(TAG,"开始加密...");
            start = System.currentTimeMillis();
            while ((len = cIs.read(b)) != -1)
            {
                bOs.write(b, 0, len);
                read += len;
                // Counts the bytes the cipher stream actually returned, so read can end above
                // cutLen when the last chunk overshoots; the copy below starts at read, so the
                // encrypted prefix and raw tail meet exactly.
                if (read >= cutLen)//读够文件长度 停止加密
                {
                    Logger2.e(TAG,"加密完成...:" + read);
                    break;
                }
            }

            // The cipher stream is finished with here, but bOs stays open so the raw tail lands
            // right after the encrypted prefix.
            if(cIs != null){
                cIs.close();
            }
            if(fIs != null){
                fIs.close();
                fIs = null;
            }

            if(read != -1){
                //加密完成
                long end = System.currentTimeMillis();
                cost = end - start;
                Logger2.e(TAG,"开始复制..." + (cost / 1000.0f));
                // Reads the tail through a separate handle positioned at read, so it does not
                // depend on how far the cipher stream advanced the FileInputStream or what it
                // buffered.
                raf = new RandomAccessFile(file, "rw");//读写复制（有可能部分读取不到需要追加）
                raf.seek(read);//寻找截断位置
                while ((len = raf.read(b)) != -1)
                {
                    bOs.write(b, 0, len);
                }
                end = System.currentTimeMillis();
                cost = end - start;
                Logger2.e(TAG,"复制完成..." + (cost / 1000.0f));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // -1 tells the caller dst is incomplete; the statistic counts encryption failures.
            read = -1;
            ServiceTransfer.getInstance().getCtj().addAct("download_encryption_abnormal_statistics");
        }
        finally
        {
            try
            {
                if(raf != null){
                    raf.close();
                }
                if(bOs != null){
                    bOs.close();
                }
                if(fOs != null){
                    fOs.close();
                }
                if(fIs != null){
                    fIs.close();
                }
                // The source is deleted whether encryption succeeded or threw, and even on the
                // early return for a missing file; returning from finally also keeps any exception
                // from leaving the method.
                if(file != null){
                    file.delete();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            return read;
        }
    }

    /**
     * Rebuilds the plain file at dictionary from an encryptFile output at path: exactly readByte
     * leading bytes are AES-decrypted and the rest are appended unchanged. Results are reported
     * only through callBack, which may be null.
     */
    public static void decryptFile(String key, long readByte, String path, String dictionary, DecryptCallBack callBack)
    {
        FileInputStream fileInputStream = null;//私有文件读取
        FileOutputStream cosOs = null;//解密文件输出
        try
        {
            File fileRead = new File(path);//读取私有文件
            File  newFile = new File(dictionary);
            if (!(fileRead.exists() && fileRead.isFile()))
            {//文件不存在时...
                if(callBack != null){
                    callBack.onFailure(ApplicationHolder.getInstance().application.getString(R.string.download_file_not_exists));
                }
                return;
            }

            if(!newFile.getParentFile().exists()){
                newFile.getParentFile().mkdirs();
            }
            // With a callback, an existing output is treated as already decrypted and reported as
            // success at once; without one, the file is rewritten.
            if(callBack != null && newFile.exists()){
                //去除解密的流程
                callBack.onSuccess();
                return;
            }
            newFile.createNewFile();

            Logger2.e(TAG, "开始解密...");
            long start = System.currentTimeMillis();
            long end;
            long cost;
            fileInputStream = new FileInputStream(fileRead);
            BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream);

            cosOs = new FileOutputStream(newFile);
            Cipher cipher = initAESCipher(key, Cipher.DECRYPT_MODE);

            CipherOutputStream cipherOutputStream = new CipherOutputStream(cosOs, cipher);
            byte[] temp = new byte[10240];
            int length;
            int read = 0;
            // Each read asks for at most the bytes still missing from readByte, so the cipher
            // never sees tail bytes. With readByte 20480 it takes two 10240-byte reads and stops
            // when read equals readByte. A readByte of 0 asks for 0 bytes, writes nothing and
            // stops.
            while ((length = bufferedInputStream.read(temp, 0, (int) Math.min(temp.length, readByte - read))) >= 0)
            {
                if ((read + length) > readByte)
                {
                    cipherOutputStream.write(temp, 0, (int) (length - ((read + length) - readByte)));//多读取一些,进行截断(减少读取次数)
                    break;
                }

                cipherOutputStream.write(temp, 0, length);
                read += length;
                if(read == readByte){
                    //读取到计算的位置，停止解密
                    break;
                }
            }
            end = System.currentTimeMillis();
            cost = end - start;
            Logger2.e(TAG, "解密完成...开始复制:" + (cost / 1000.0f));
            // Closing the cipher stream finalizes decryption before the file is reopened in append
            // mode, so the raw tail follows the decrypted prefix.
            cipherOutputStream.flush();
            cipherOutputStream.close();
            cosOs.close();

            BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(newFile, true));
            try
            {
                // bufferedInputStream resumes right after the readByte bytes already consumed, so
                // this copies the unencrypted tail.
                while ((length = bufferedInputStream.read(temp)) != -1)
                {
                    outputStream.write(temp, 0, length);
                }
            }
            finally
            {
                outputStream.close();
            }
            end = System.currentTimeMillis();
            cost = end - start;
            Logger2.e(TAG, "复制完成:" + (cost / 1000.0f));
            if(callBack != null){
                callBack.onSuccess();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Removes the partial output so the existence check above will not later report it as
            // already decrypted.
            new File(dictionary).delete();
            ServiceTransfer.getInstance().getCtj().addAct("download_decryption_abnormal_statistics");
            if(callBack != null){
                callBack.onFailure(ApplicationHolder.getInstance().application.getString(R.string.download_file_load_error));
            }
        }finally {
            if(fileInputStream != null){
                try {
                    fileInputStream.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
            if(cosOs != null){
                try {
                    cosOs.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }


        }
    }

    /**
     * Recovers the AES key text from a Base64 package laid out as a 3-byte version, a 4-byte
     * little-endian key length, the scrambled public key, a 4-byte length, and the scrambled
     * RSA-encrypted key. Returns an empty string for empty, too short or unsupported-version
     * input, and null when the version bytes are malformed or the key cannot be recovered.
     */
    public static String getEncryptKey(String privateKeyData) {
        if (TextUtils.isEmpty(privateKeyData))
            return "";
        byte[] privateKeyDataBuffer = Base64.decode(privateKeyData, Base64.DEFAULT);
        if (privateKeyDataBuffer.length < 10)
            return "";

        String strVersion = null;
        byte[] version = new byte[3];
        System.arraycopy(privateKeyDataBuffer, 0, version, 0, 3);
        // Only digit, dot, digit passes here and anything else returns null, while a well-formed
        // but unsupported version such as 3.0 returns an empty string below.
        if (!isValidVersion(version)) {
            return null;
        }
        try {
            strVersion = new String(version, "utf-8");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        if (strVersion == null || (!strVersion.equalsIgnoreCase("2.0") && !strVersion.equalsIgnoreCase("1.0"))) {
            return "";
        }


        int pubLen = getPubKeyLength(privateKeyDataBuffer);
        // The public key starts after the version (3 bytes) and its length field (4 bytes); with
        // pubLen 528 the next length field sits at 535 and the encrypted piece at 539.
        int pos = 7;
        byte[] pubkey = shiftAndReverse(privateKeyDataBuffer, pos, pubLen, 3);
        pos += pubLen;
        int pieceLen = getHeaderLength(privateKeyDataBuffer, pos);
        pos += 4;
        byte[] encrypted = shiftAndReverse(privateKeyDataBuffer, pos, pieceLen, 3);
        pos += pieceLen;

        byte[] rndKey = rsaDecryptData(encrypted, pubkey);
        if (rndKey == null)
            return null;
        try {
            return new String(rndKey, "utf-8");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Checks the three bytes as an ASCII digit, a dot, and an ASCII digit.
     */
    private static boolean isValidVersion(byte[] input) {
        if (input[0] < 0x30 || input[0] > 0x39)
            return false;
        if (input[1] != '.')
            return false;
        if (input[2] < 0x30 || input[2] > 0x39)
            return false;
        return true;
    }

    private static int getPubKeyLength(byte[] input) {
        if (input.length < 7)
            return 0;
        // Little-endian value from bytes 3 to 6, so bytes 10 02 00 00 give 0x0210 = 528.
        return (input[6] << 24)|(input[5] << 16)|(input[4] << 8)|(input[3] & 0xff);
    }

    // splt 前面的是逆序, splt后面的是顺序
    private static byte[] shiftAndReverse(byte[] input, int offset, int length, int splt) {
        // Undoes the scrambling: the first splt bytes and the remaining bytes are each reversed,
        // so with splt 3 the slice a b c d e f becomes c b a f e d. Returns null when length is 0
        // or the slice runs past the input, which makes getEncryptKey return null.
        if (length == 0 || (input.length < (offset+length)))
            return null;
        byte[] pubkey = new byte[length];
        for (int pos = 0; pos < length; pos++) {
            if (pos < splt)
                pubkey[pos] = input[(offset) + (splt - pos - 1)];
            else
                pubkey[pos] = input[(offset) + (length - (pos - splt) - 1)];
        }
        return pubkey;
    }

    private static int getHeaderLength(byte[] input, int offset) {
        if (input.length < (offset+4))
            return 0;
        // Same little-endian layout as getPubKeyLength; returns 0 when the four bytes are not
        // there, so the following shiftAndReverse yields null.
        return (input[offset+3] << 24)|(input[offset+2] << 16)|(input[offset+1] << 8)|(input[offset] & 0xff);
    }

    private static byte[] rsaDecryptData(byte[] data, byte[] pubKey)
    {
        // Both inputs are still Base64 text: data is decoded here and the key inside
        // getPublicKey2.
        if (data == null || pubKey == null)
            return null;
        byte[] last = null;
        data = base64Dec(data);
        try
        {
            PublicKey publicKey = getPublicKey2(pubKey);
            if(data != null && publicKey != null)
            {
                Cipher cipher = Cipher.getInstance("RSA");
                cipher.init(Cipher.DECRYPT_MODE, publicKey);
                last = cipher.doFinal(data);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if ((last == null) || (last.length <= 1))
        {
            return null;
        }else{
            // find 0x00
            int pos = last.length - 1;
            // Strips everything up to the last zero byte found above index 0; for example, 00 01
            // FF 00 6B 65 79 yields 6B 65 79. Returns null when decryption fails, the result is at
            // most 1 byte, or no such zero exists.
            while (pos > 0) {
                if (last[pos] == 0) {
                    byte[] noExtended = new byte[last.length - pos - 1];
                    System.arraycopy(last, pos + 1, noExtended, 0, last.length - pos - 1);
                    return noExtended;
                }
                pos --;
            }
            return null;

        }
    }

    private static byte[] base64Dec(byte[] data)
    {
        return Base64.decode(data, Base64.DEFAULT);

    }

    private static PublicKey getPublicKey2(byte[] rsaPublickey) throws Exception
    {
        // Parses the decoded bytes as an X.509 certificate and returns its key; parse errors go to
        // rsaDecryptData's catch.
        byte[] bytesPK = base64Dec(rsaPublickey);
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        X509Certificate certificate = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(bytesPK));//获取公钥证书
        PublicKey pubkey = certificate.getPublicKey();//获取公钥

        return pubkey;

    }
}
