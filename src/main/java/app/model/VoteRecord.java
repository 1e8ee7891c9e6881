/*
 * Holds one vote tally for a media URL and converts it between three forms: the object, a Map
 * keyed by field name, and a text line whose fields are joined by "#$$#". Lines in a list are
 * joined by "#@@#". serialize and serializeMap write fields in one order: id, url, upVote,
 * downVote, approveStatus, mediaTimestamp, then optionally deviceLang and appLang. parseMap reads
 * them back in that order into a Map, and parseList repeats this for each line. The withoutLang
 * flag drops the two language fields on writing; parsing stops when the fields run out.
 */
package app.model;

import cc.seltavik.com.chefchili.utils.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class VoteRecord {

    private int id;
    private String url;

    public int getUpVote() {
        return upVote;
    }

    private int upVote;
    private int downVote;
    private int approveStatus;
    private long mediaTimestamp;
    private String deviceLang;
    private String appLang;



    /**
     * Full constructor. The six-argument one below leaves deviceLang and appLang null, so
     * serializing it with withoutLang false writes the text null for both.
     */
    public VoteRecord(int id, String url, int upVote, int downVote, int approveStatus, long mediaTimestamp, String deviceLang,String appLang) {
        this.id = id;
        this.url = url;
        this.upVote = upVote;
        this.downVote = downVote;
        this.approveStatus = approveStatus;
        this.mediaTimestamp = mediaTimestamp;
        this.deviceLang = deviceLang;
        this.appLang = appLang;
    }

    public VoteRecord(int id, String url, int upVote, int downVote, int approveStatus, long mediaTimestamp) {
        this.id = id;
        this.url = url;
        this.upVote = upVote;
        this.downVote = downVote;
        this.approveStatus = approveStatus;
        this.mediaTimestamp = mediaTimestamp;
    }

    /**
     * A null record makes the first getter throw inside the try, so the result is an empty map
     * rather than an exception. Values are boxed: Integer for the int fields and Long for
     * mediaTimestamp.
     */
    public static Map<String, Object> toMap(VoteRecord record, boolean withoutLang) {
        Map<String, Object> entry = new HashMap<String, Object>();

        try {
            entry.put("id", record.getId());
            entry.put("url", record.getUrl());
            entry.put("upVote", record.getUpVote());
            entry.put("downVote", record.getDownVote());
            entry.put("approveStatus", record.getApproveStatus());
            entry.put("mediaTimestamp", record.getMediaTimestamp());
            if(!withoutLang) {
                entry.put("deviceLang", record.deviceLang);
                entry.put("appLang", record.getAppLang());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return entry;
    }

    /**
     * Returns null for a null or empty list and for any exception. Otherwise maps are joined by
     * "#@@#" with no trailing separator; for example, two maps A and B give A#@@#B.
     */
    public static String serializeList(ArrayList<Map<String, Object>> list, boolean withoutLang) {
        try {
            if(list != null && list.size() > 0) {
                StringBuilder builder = new StringBuilder("");

                for(int i = 0; i < list.size(); ++i) {
                    if(i > 0) {
                        builder.append("#@@#");
                    }

                    builder.append(serializeMap(list.get(i), withoutLang));
                }

                return builder.toString();
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String serializeMap(Map<String, Object> map, boolean withoutLang) {
        if(map != null) {
            StringBuilder builder = new StringBuilder("");
            // A missing key appends the text null, so the field count stays fixed. With
            // withoutLang true, a map that holds language keys still yields only six fields.
            builder.append(map.get("id")).append("#$$#");
            builder.append(map.get("url")).append("#$$#");
            builder.append(map.get("upVote")).append("#$$#");
            builder.append(map.get("downVote")).append("#$$#");
            builder.append(map.get("approveStatus")).append("#$$#");
            builder.append(map.get("mediaTimestamp"));
            if(!withoutLang) {
                builder.append("#$$#");
                builder.append(map.get("deviceLang"));
                builder.append("#$$#");
                builder.append(map.get("appLang"));
            }

            return builder.toString();
        } else {
            return null;
        }
    }

    public static String serialize(VoteRecord record, boolean withoutLang) {
        // A record whose url is null yields null, as a null record does. Example: id 7, url u,
        // votes 3 and 1, status 0, timestamp 1000, withoutLang true gives
        // 7#$$#u#$$#3#$$#1#$$#0#$$#1000.
        if(record != null && record.getUrl() != null) {
            StringBuilder builder = new StringBuilder("");
            builder.append(record.getId()).append("#$$#");
            builder.append(record.getUrl()).append("#$$#");
            builder.append(record.getUpVote()).append("#$$#");
            builder.append(record.getDownVote()).append("#$$#");
            builder.append(record.getApproveStatus()).append("#$$#");
            builder.append(record.getMediaTimestamp());
            if(!withoutLang) {
                builder.append("#$$#");
                builder.append(record.deviceLang);
                builder.append("#$$#");
                builder.append(record.getAppLang());
            }

            return builder.toString();
        } else {
            return null;
        }
    }

    /**
     * Reads fields by position in the order serialize writes them: a six-field line gives a map
     * without language keys, and eight fields give every key. serialized must not be null, because
     * split runs before the try.
     */
    public static Map<String, Object> parseMap(String serialized) {

        // Split on the whole four-character sequence; empty fields are kept in their place.
        Enumeration<String> st = Collections.enumeration(Arrays.asList(serialized.split(Pattern.quote("#$$#"), -1)));
        Map<String, Object> entry = new HashMap<String,Object>();

        try {
            if(AppUtils.isNotEmpty(st.toString()))
                while(st.hasMoreElements())
                {
                    try {
                        // An empty or non-numeric token here, or in any numeric field below,
                        // throws NumberFormatException, which the inner catch absorbs. Keys put
                        // before the failure stay in the map, and the next pass treats the
                        // following token as id.
                        String idToken = st.nextElement().toString();
                        if (idToken != null) {
                            entry.put("id", Integer.parseInt(idToken));
                        }
                        if (st.hasMoreElements()) {
                            entry.put("url", st.nextElement().toString());
                        }
                        if (st.hasMoreElements()) {
                            entry.put("upVote", Integer.parseInt(st.nextElement().toString()));
                        }
                        if (st.hasMoreElements()) {
                            entry.put("downVote", Integer.parseInt(st.nextElement().toString()));
                        }
                        if (st.hasMoreElements()) {
                            entry.put("approveStatus", Integer.parseInt(st.nextElement().toString()));
                        }
                        if (st.hasMoreElements()) {
                            entry.put("mediaTimestamp", Long.parseLong(st.nextElement().toString()));
                        }
                        if (st.hasMoreElements()) {
                            entry.put("deviceLang", st.nextElement().toString());
                        }
                        if (st.hasMoreElements()) {
                            entry.put("appLang", st.nextElement().toString());
                        }
                    } catch (NumberFormatException ex)
                    {
                        ex.printStackTrace();
                    }
                }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return entry;
    }

    public static ArrayList<Map<String, Object>> parseList(String serialized) {
        ArrayList<Map<String,Object>> list = new ArrayList<Map<String, Object>>();

        // A null input gives an empty list, never null, so the null that serializeList returns for
        // an empty list parses back to an empty list.
        if(serialized != null) {
            try {
                String[] parts = serialized.split("#@@#");

                for(String part : parts) {
                    // Empty parts, such as the one before a leading separator, are skipped and add
                    // no map.
                    if( AppUtils.isNotEmpty(part)) {
                        list.add(parseMap(part));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    public String getUrl() {
        return url;
    }

    public long getMediaTimestamp() {
        return mediaTimestamp;
    }


    public int getApproveStatus() {
        return approveStatus;
    }

    public int getDownVote() {
        return downVote;
    }

    public int getId() {
        return id;
    }

    public String getAppLang() {
        return appLang;
    }

}
