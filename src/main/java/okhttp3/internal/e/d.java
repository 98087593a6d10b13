/*
 * Checks whether a server's X.509 certificate covers the host a connection was made to, acting as
 * a HostnameVerifier. verify takes the first peer certificate and passes it to a(String,
 * X509Certificate), which sends IP-address hosts to b and all other hosts to c. Both read subject
 * alternative names through a(X509Certificate, int), using the standard X.509 general-name tags 7
 * for IP addresses and 2 for DNS names. c compares each candidate with the wildcard-aware
 * a(String, String) and falls back to the subject's "cn" value only when no type-2 names are
 * found.
 */
package okhttp3.internal.e;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.security.auth.x500.X500Principal;

import okhttp3.internal.Util;

/**
 * 验证的真正实现类
 */
public final class d implements HostnameVerifier {
    public static final d a = new d();
    private d(){}

    /**
     * An SSLException from getPeerCertificates, which includes an unverified peer, yields false
     * instead of propagating; entry 0 of the array is the peer's own certificate.
     */
    @Override
    public boolean verify(String host, SSLSession ssl) {
        try {
            Certificate[] certs = ssl.getPeerCertificates();
            X509Certificate x509 = (X509Certificate) certs[0];
            return a(host,x509);
        } catch (SSLException e) {
            return false;
        }
    }

    public boolean a(String host, X509Certificate certificate){
        return Util.verifyAsIpAddress(host)
                ?b(host,certificate)
                :c(host,certificate);
    }

    /**
     * 检查ip类型
     */
    private boolean b(String ipAddress,X509Certificate certificate){
        //type为7的匹配ip
        List<String> list = a(certificate,7);
        // IP hosts are compared only with type-7 names, as whole strings ignoring case, so neither
        // wildcards nor the CN fallback apply to them.
        int size = list.size();
        for (int i=0;i<size;++i){
            if (ipAddress.equalsIgnoreCase(list.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查域名类型
     */
    private boolean c(String dnsName,X509Certificate certificate){
        String s = dnsName.toLowerCase(Locale.US);
        boolean altNameExists = false;

        //type为2的匹配DNS名称
        List<String> list = a(certificate,2);
        int size = list.size();
        for (int i=0;i<size;++i){
            // Set on the first DNS entry, so any type-2 name, matching or not, rules out the CN
            // fallback below.
            altNameExists = true;
            if (a(s,list.get(i))) {
                return true;
            }
        }
        if (!altNameExists) {
            // 没有DNS类型的备用名称时,使用证书主题中的CN匹配
            X500Principal subjectX500Principal = certificate.getSubjectX500Principal();
            // Reached only when the DNS list is empty; the value c.a returns for "cn" goes through
            // the same wildcard rules, and a null value fails.
            c parser = new c(subjectX500Principal);
            String cn = parser.a("cn");
            if (cn != null) {
                return a(s,cn);
            }
        }
        return false;
    }

    public static List<String> a(X509Certificate certificate){
        List<String> listIP = a(certificate, 7);
        List<String> listDnsName = a(certificate, 2);
        List<String> list = new ArrayList<>(listIP.size() + listDnsName.size());
        list.addAll(listIP);
        list.addAll(listDnsName);
        return list;
    }

    /**
     * 用证书中的名称(可含通配符)匹配主机名
     * @param hostName 已转为小写的主机名
     * @param mPacketAltNames 证书中的名称
     */
    private boolean a(String hostName,String mPacketAltNames){
        boolean flag = false;
        //主机名和证书名称都不能为空、以.开头或以..结尾
        if (hostName != null && hostName.length() != 0 && !hostName.startsWith(".") && !hostName.endsWith("..")) {
            if (mPacketAltNames != null && mPacketAltNames.length() != 0 && !mPacketAltNames.startsWith(".") && !mPacketAltNames.endsWith("..")) {
                // Both names get a trailing dot so "example.com" and "example.com." compare equal;
                // only the certificate name is lowercased here, so the host must arrive
                // lowercased, as c does.
                if (!hostName.endsWith(".")) {
                    hostName = hostName + '.';
                }
                if (!mPacketAltNames.endsWith(".")) {
                    mPacketAltNames = mPacketAltNames + '.';
                }
                mPacketAltNames = mPacketAltNames.toLowerCase(Locale.US);
                if (!mPacketAltNames.contains("*")) {
                    //完全匹配
                    return hostName.equals(mPacketAltNames);
                }
                // A wildcard is accepted only as the whole leftmost label: "*.example.com" passes
                // this check, while "f*.example.com" or "*.*.com" return false.
                if (!mPacketAltNames.startsWith("*.") || mPacketAltNames.indexOf('*',1) != -1){
                    return false;
                }

                //通配符匹配
                if (hostName.length() >= mPacketAltNames.length() && !"*.".equals(mPacketAltNames)){
                    String suffix = mPacketAltNames.substring(1);
                    if (hostName.endsWith(suffix)){
                        //通配符只能匹配一层标签
                        int i = hostName.length() - suffix.length();
                        if (i > 0 && hostName.lastIndexOf('.',i - 1) != -1){
                            return false;
                        }
                        return true;
                    }
                }
                return false;
            } else {
                return flag;
            }
        } else {
            return flag;
        }
    }

    /**
     * 获取证书中指定类型的备用名称
     */
    private static List<String> a(X509Certificate certificate,int type){
        // A null from getSubjectAlternativeNames (no such extension) or a parsing failure yields
        // an empty unmodifiable list. Each entry is a tag/value pair; entries shorter than two, or
        // with a null tag or value, are skipped.
        List<String> list = new ArrayList<>();

        try {
            Collection<List<?>> allNames = certificate.getSubjectAlternativeNames();
            if (allNames == null) {
                list = Collections.emptyList();
            } else {
                Iterator<List<?>> iter = allNames.iterator();
                while (iter.hasNext()){
                    List<?> o = iter.next();
                    if (o != null && o.size() >= 2){
                        Integer i = (Integer) o.get(0);
                        if (i != null && i == type) {
                            String san = (String) o.get(1);
                            if (san != null) {
                                list.add(san);
                            }
                        }
                    }
                }
            }
        } catch (CertificateParsingException e) {
            list = Collections.emptyList();
        }
        return list;
    }
}
