/*
 * Wraps a portal's HTTP API for an Android client: the public methods build a URL under
 * getBaseURL, fetch it through APIreq (or APIreqPOST for login), and map the JSON reply with Gson
 * or JSONObject into model objects. Shared state lives outside the instance, in StalkerSettings
 * (access token, user id, auth key) and AppSettings (portal URL, auth path suffix). So getSettings
 * must run first to set the portal, then LogOn to store the token and user id that later requests
 * put in headers and paths. Many getters turn failures into null, an empty string or an empty
 * item, but several let parse exceptions reach the caller.
 */
package pw.bribenix.stalker.models;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import pw.bribenix.stalker.AppSettings;
import pw.bribenix.stalker.StalkerSettings;

public final class StalkerAPI {

    private final String TAG = "TVAPI";

    private String authUrl;


    private String logouturl;
    /**
     * Built once by the field initializer, before the constructor body runs, from the portal URL
     * current at that moment; a later change to the portal URL in AppSettings does not reach it
     * unless setAccountstatus is called.
     */
    private String accountstatus = this.getBaseURL() + "/api/api_v2.php?_resource=/users/current";
    public String login;
    public String password;
    private OkHttpClient client;
    private Context context;
    private Context mContext;

    /**
     * Performs a GET with the stored access token as a Bearer header and caching disabled, and
     * encodes the outcome in the returned string. A 200 reply gives its body, or null if it has no
     * body, or the literal "Unauthorized" if its status message says so. Any other status gives
     * "{}" and a thrown call gives "ERROR". Callers hand this straight to a JSON parser, so "{}"
     * maps to an object whose fields are all null.
     */
    private final String APIreq(String url) {
        String result = "Unauthorized";
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        try {
            Request request = new Request.Builder()
                    .url(url).cacheControl(new CacheControl.Builder().noCache().build())
                    .addHeader("Accept", "application/json")
                    .addHeader("Authorization", "Bearer " + StalkerSettings.INSTANCE.getAccessToken())
                    .build();
            Response response = client.newCall(request).execute();
            if (response.code() == 200) {
                if (!"Unauthorized".equals(response.message()))
                    if (response.body() != null) result = response.body().string();
                    else result = null;
            }else result="{}";

        }catch (Exception e) {
            e.printStackTrace();
            result="ERROR";
        }
        return result;
    }

    /**
     * Sends a form POST without an Authorization header and returns the body of a 200 reply, or
     * null for any other status, an empty body or an IOException; LogOn is its only caller here.
     */
    private final String APIreqPOST(String url, String body) {
        String result = null;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        try {
            RequestBody requestBody = RequestBody.create(MediaType.parse(body), body);
            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .build();
            Response response = client.newCall(request).execute();
            if (response.code() == 200) {
                if (response.body() != null) result = response.body().string();
            }
        }catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public final ArrayList<StalkerTVGenre> GenresTVList() {
        // The path carries the user id that LogOn stores, so this depends on a prior login.
        String res = this.APIreq(this.getBaseURL() + "/api/api_v2.php?_resource=users/" + this.getUserID() + "/tv-genres");
        ArrayList<StalkerTVGenre> answer = null;
        try {
            // A null or unparsable reply throws inside the try, and the catch leaves the result
            // null.
            answer = myGson().fromJson(res, StalkerAPITVGenres.class).getResults();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return answer;
    }

    public final ArrayList<StalkerEPGItem> GetEPGByDepthInDays(String chid, int dayDepth) {
        // Floors the current Unix time to the start of its UTC day, then steps back dayDepth days;
        // at now = 1000000000 s and dayDepth 1, 11574 days becomes 11573, giving from = 999907200
        // and to = 999993600, one full day.
        int day = (((int)(System.currentTimeMillis() / 1000L / 86400)) - dayDepth) * 86400;
        return this.GetEPGByTime(chid, day, day + 86400);
    }

    public final ArrayList<StalkerEPGItem> GetEPGByTime(String chid, int from, int to) {

        // from and to are sent as given; GetEPGByDepthInDays supplies Unix seconds.
        String res = this.APIreq(this.getBaseURL() + "/api/api_v2.php?_resource=/tv-channels/" + chid + "/epg&from=" + from + "&to=" + to);
        ArrayList<StalkerEPGItem> answer = null;
        try {
            Gson gson = myGson();
            StalkerAPIEPG ans = gson.fromJson(res, StalkerAPIEPG.class);
            answer = ans.getResults();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return answer;
    }

    public final String GetEpisodeLink(String chid, String season, String episode) {
        String res = this.APIreq(this.getBaseURL() + "/api/api_v2.php?_resource=/video/" +
                chid + "/seasons/" + season + "/episodes/" + episode + "/link");
        String answer = "";
        try {
            StalkerAPIChannelLink ans = myGson().fromJson(res, StalkerAPIChannelLink.class);
            answer = ans.getResults();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return answer;
    }

    public final StalkerEPGItem GetLiveProgram(String channelId) {
        // A null or empty id returns an empty item without making a request.
        if (channelId == null || channelId.length() == 0)
            return new StalkerEPGItem();
        StalkerEPGItem currentProgram;
        String res = this.APIreq(this.getBaseURL() + "/api/api_v2.php?_resource=/tv-channels/" + channelId + "/epg&next=1");
        try {
            StalkerAPIEPG answer = myGson().fromJson(res, StalkerAPIEPG.class);
            // Taking element 0 throws on an empty or null results list, and the catch then
            // substitutes an empty item, so a failed lookup still yields an item instead of null.
            currentProgram = answer.getResults().get(0);
        }catch (Exception e) {
            currentProgram = new StalkerEPGItem();
        }
        return currentProgram;
    }

    public final ArrayList<StalkerEPGItem> GetShortEPG(String chid) {
        // chid must not be null; an empty id returns null without a request.
        if (chid.length() == 0) return null;
        String res = this.APIreq(this.getBaseURL() + "/api/api_v2.php?_resource=/tv-channels/" + chid + "/epg&next=5");
        ArrayList<StalkerEPGItem> answer = null;
        // Failures here are swallowed without logging, leaving the result null.
        try {
            Gson gson = myGson();
            StalkerAPIEPG ans = gson.fromJson(res, StalkerAPIEPG.class);
            answer = ans.getResults();
        }catch (Exception eer) {
        }
        return answer;
    }

    public final ArrayList<StalkerEPGItem> GetTVEPG(int channelId) {
        return GetTVEPG(String.valueOf(channelId), "today");
    }

    public final ArrayList<StalkerEPGItem> GetTVEPG(String chid, String timestart) {
        String res, url;
        // A null timestart throws here, since a String switch calls its hashCode. Neither named
        // branch catches parse errors. "week" sends empty from and to values, and "today" asks for
        // the next four programs.
        switch (timestart) {
            case "week":
                url = this.getBaseURL() + "/api/api_v2.php?_resource=users/" + this.getUserID() + "/tv-channels/" + chid + "/epg&from=" + "" + "&to=" + "";
                res = this.APIreq(url);
                StalkerAPIEPG answer = myGson().fromJson(res, StalkerAPIEPG.class);
                return answer.getResults();
            case "today":
                url = this.getBaseURL() + "/api/api_v2.php?_resource=users/" + this.getUserID() + "/tv-channels/" + chid + "/epg&next=4";
                res = this.APIreq(url);
                StalkerAPIEPG answer2 = myGson().fromJson(res, StalkerAPIEPG.class);
                return answer2.getResults();
        }
        // Any other value must be decimal Unix seconds and opens a one-day window, so "1700000000"
        // gives to=1700086400; a non-numeric value throws NumberFormatException to the caller.
        String timeend = String.valueOf(Long.parseLong(timestart) + 86400);
        url = this.getBaseURL() + "/api/api_v2.php?_resource=users/" + this.getUserID() + "/tv-channels/" + chid + "/epg&from=" + timestart + "&to=" + timeend;
        res = this.APIreq(url);
        StalkerAPIEPG answer2 = myGson().fromJson(res, StalkerAPIEPG.class);
        return answer2.getResults();
    }

    public final ArrayList<StalkerTVChannel> GetTVList() {
        return this.GetTVList("All");
    }

    public final ArrayList<StalkerTVChannel> GetTVList(String tvcategory) {
        // The literal "All" selects every channel of the user; any other value is put into the
        // path as a genre id.
        String url = "All".equals(tvcategory)
                ? this.getBaseURL() + "/api/api_v2.php?_resource=users/" + this.getUserID() + "/tv-channels"
                : this.getBaseURL() + "/api/api_v2.php?_resource=users/" + this.getUserID() + "/tv-genres/" + tvcategory + "/tv-channels";
        String res = this.APIreq(url);
        ArrayList<StalkerTVChannel> answer = null;
        try {
            answer = myGson().fromJson(res, StalkerAPITVChannels.class).getResults();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return answer;
    }

    public final String GetTVProgramURL(String prgid) {
        String url = this.getBaseURL() + "/api/api_v2.php?_resource=users/" + this.getUserID() + "/epg/" + prgid + "/link";
        String res = this.APIreq(url);
        String link = "";
        try {
            // A reply that is not JSON, or has no results key, leaves link empty.
            JSONObject json = new JSONObject(res);
            link = json.get("results").toString();
        }catch (JSONException ignored) {
        }
        // Swaps the playlist name for mpegts, so ".../index.m3u8" becomes ".../mpegts"; an empty
        // link stays empty.
        return link.replace("index.m3u8", "mpegts");
    }

    public final String GetTVProgramURL(String chid, Long timestart) {
        // Unlike the other calls this queries the base URL itself, passing channel, time, auth key
        // and redirect=0 as query parameters, and reads the address from the uri key.
        String res = this.APIreq(this.getBaseURL() + "?cid=" + chid + "&time=" + timestart + "&authkey=" + StalkerSettings.INSTANCE.getAuthKey() + "&redirect=0");
        String link = "";
        try {
            JSONObject json = new JSONObject(res);
            link = json.get("uri").toString();
        }catch (JSONException ignored) {
        }
        return link;
    }

    public final String GetTVURL(int channelId) {
        // Unlike the String overload this does not check the reply status; a failed parse returns
        // null rather than an empty string.
        String res = this.APIreq(this.getBaseURL() + "/api/api_v2.php?_resource=/users/" + this.getUserID() + "/tv-channels/" + channelId + "/link");
        String answer = null;
        try {
            answer = myGson().fromJson(res, StalkerAPIChannelLink.class).getResults();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return answer;
    }

    public final String GetTVURL(String chid) {
        String res = this.APIreq(this.getBaseURL() + "/api/api_v2.php?_resource=/users/" + this.getUserID() + "/tv-channels/" + chid + "/link");
        String link = "";
        try {
            TVChannelLink answer = myGson().fromJson(res, TVChannelLink.class);
            // Only a reply whose status is "OK" yields a link; any other status, a missing results
            // value or a parse failure returns an empty string.
            if ("OK".equals(answer.getStatus())) {
                if (answer.getResults() == null) {
                    return "";
                }
                link = answer.getResults();
            }
        }catch (Exception eer) {
            eer.printStackTrace();
        }
        return link;
    }

    /**
     * Issues one extra request per category to attach its genre ids, so the cost grows with the
     * category count. A failed request gives null.
     */
    public final ArrayList<StalkerVideoCategory> GetVideoCategories() {
        String res = this.APIreq(this.getBaseURL() + "/api/api_v2.php?_resource=/users/" + this.getUserID() + "/video-categories");
        try {
            StalkerAPIVideoCategories answer = myGson().fromJson(res, StalkerAPIVideoCategories.class);
            // GetVideoGenresByCategories has no catch of its own, so a failure for any one
            // category reaches the catch below and discards the whole list.
            for (StalkerVideoCategory category : answer.getResults()) {
                ArrayList<StalkerVideoGenre> genres = this.GetVideoGenresByCategories(category.getId());
                ArrayList<String> genreIds = new ArrayList<String>();
                for (StalkerVideoGenre genre : genres) {
                    genreIds.add(genre.getId());
                }
                // Mutates the parsed category objects in place before they are returned.
                category.setGenres(genreIds);
            }
            return answer.getResults();
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public final int GetVideoCount() {
        int count = 0;
        String res = this.APIreq(this.getBaseURL() + "/api/api_v2.php?_resource=/users/" + this.getUserID() + "/video/count");
        try {
            StalkerAPIVideoCount ans = myGson().fromJson(res, StalkerAPIVideoCount.class);
            // Any failure leaves 0, which looks the same as an empty library.
            count = ans.getResults();
        }catch (Exception e) {
        }
        return count;
    }

    public final ArrayList<StalkerVideoGenre> GetVideoGenres() {
        String res = this.APIreq(this.getBaseURL() + "/api/api_v2.php?_resource=/users/" + this.getUserID() + "/video-genres");
        ArrayList<StalkerVideoGenre> answer = null;
        try {
            answer = myGson().fromJson(res, StalkerAPIVideoGenres.class).getResults();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return answer;
    }

    public final ArrayList<StalkerVideoGenre> GetVideoGenresByCategories(String category) {
        String res = this.APIreq(this.getBaseURL() + "/api/api_v2.php?_resource=/users/" +
                this.getUserID() + "/video-categories/" + category + "/video-genres");
        // No catch here: a null or unparsable reply throws to the caller, GetVideoCategories
        // included.
        StalkerAPIVideoGenres answer = myGson().fromJson(res, StalkerAPIVideoGenres.class);
        return answer.getResults();
    }

    public final String GetVideoLink(String chid) {
        // Reads the same path as GetVideoURL(String) but returns the results without checking the
        // reply status.
        String res = this.APIreq(this.getBaseURL() + "/api/api_v2.php?_resource=/video/" + chid + "/link");
        String answer = "";
        try {
            StalkerAPIChannelLink ans = myGson().fromJson(res, StalkerAPIChannelLink.class);
            answer = ans.getResults();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return answer;
    }

    public final ArrayList<StalkerVideoItem> GetVideoMoviesInCategory(String category) {
        String res = this.APIreq(this.getBaseURL() + "/api/api_v2.php?_resource=users/" + this.getUserID() + "/video-categories/" + category + "/video");
        // No catch here, so a null or unparsable reply throws to the caller.
        StalkerAPIVideo answer = myGson().fromJson(res, StalkerAPIVideo.class);
        return answer.getResults();
    }

    public final ArrayList<StalkerVideoItem> GetVideoMoviesLimit(int offset, int limit) {
        String res = this.APIreq(this.getBaseURL() + "/api/api_v2.php?_resource=users/" + this.getUserID() + "/video&offset=" + offset + "&limit=" + limit);
        ArrayList<StalkerVideoItem> answer = null;
        try {
            answer = myGson().fromJson(res, StalkerAPIVideo.class).getResults();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return answer;
    }

    public final ArrayList<StalkerVideoItem> GetVideoMoviesLimit(String category, int offset, int limit) {
        String res = this.APIreq(this.getBaseURL() + "/api/api_v2.php?_resource=users/" + this.getUserID() + "/video-categories/" + category + "/video&offset=" + offset + "&limit=" + limit);
        // No catch here, unlike the overload without a category, so parse failures reach the
        // caller.
        StalkerAPIVideo answer = myGson().fromJson(res, StalkerAPIVideo.class);
        return answer.getResults();
    }

    /**
     * Same status check as GetTVURL(String), applied to the video link path.
     */
    public final String GetVideoURL(String chid) {
        String res = this.APIreq(this.getBaseURL() + "/api/api_v2.php?_resource=/video/" + chid + "/link");
        String link = "";
        try {
            TVChannelLink answer = myGson().fromJson(res, TVChannelLink.class);
            if ("OK".equals(answer.getStatus())) {
                if (answer.getResults() == null) {
                    return "";
                }
                link = answer.getResults();
            }
        }catch (Exception eer) {
            eer.printStackTrace();
        }
        return link;
    }

    public final String GetVideoURL(String chid, String episode) {
        // Episode link without a season; GetEpisodeLink builds the form with a season.
        String res = this.APIreq(this.getBaseURL() + "/api/api_v2.php?_resource=/video/" + chid + "/episodes/" + episode + "/link");
        String link = "";
        try {
            TVChannelLink answer = myGson().fromJson(res, TVChannelLink.class);
            if ("OK".equals(answer.getStatus())) {
                if (answer.getResults() == null) {
                    return "";
                }
                link = answer.getResults();
            }
        }catch (Exception eer) {
            eer.printStackTrace();
        }
        return link;
    }

    public final String LogOn(String login, String pass) {
        // AppSettings.getAuthPathSuffix is appended after the token path; getSettings sets it to
        // "-stalker" or "".
        String res = this.APIreqPOST(this.getBaseURL() + "/auth/token" + AppSettings.getAuthPathSuffix(), "grant_type=password&username=" + Uri.encode(login) + "&password=" + Uri.encode(pass));
        String errDescription = "ERROR";
        try {
            StalkerAuth authData = myGson().fromJson(res, StalkerAuth.class);
            // A null or unparsable reply throws inside the try and yields "ERROR"; a parsed reply
            // with no error field counts as success.
            if (authData.getError() == null) {
                errDescription = "OK";
                StalkerSettings.INSTANCE.setAccessToken(authData.getAccess_token());
                StalkerSettings.INSTANCE.setRefreshToken(authData.getRefresh_token());
                StalkerSettings.INSTANCE.setUserId(authData.getUser_id());
                StalkerSettings.INSTANCE.setTokenExpiresIn(authData.getExpires_in());
                // Must come after the token and user id are stored, because ParentPassword's
                // request uses both; if it throws, those values stay saved while the method still
                // returns "ERROR".
                StalkerSettings.INSTANCE.setParentPassword(this.ParentPassword());
           }else {
                errDescription = authData.getError_description();
                // A server error without a description returns an empty string rather than null.
                if (errDescription == null) errDescription = "";
            }
        }catch (Exception eer) {
            eer.printStackTrace();
            errDescription = "ERROR";
        }
        return errDescription;
    }

    public final boolean Logout() {
        // logouturl must be set through setLogouturl before this is called; the reply is ignored
        // and the result is always true.
        String res = this.APIreq(this.logouturl + "&authkey=" + StalkerSettings.INSTANCE.getAuthKey());
        return true;
    }

    public final String ParentPassword() {
        String resp = this.APIreq(this.getBaseURL() + "/api/api_v2.php?_resource=users/" + this.getUserID() + "/settings");
        // Not wrapped in a try: a failed request or missing results throws, which LogOn turns into
        // "ERROR".
        RTAccountSettingsAnswer answer = myGson().fromJson(resp, RTAccountSettingsAnswer.class);
        return answer.getResults().getParent_password();
    }

    public final RTAccountInfo getAccountInfo() {
        CharSequence accessToken = StalkerSettings.INSTANCE.getAccessToken();
        // Returns null without a request when no access token is stored.
        if (accessToken == null || accessToken.length() == 0)
            return null;
        // The accountstatus URL already carries a query string, so the auth key is joined with &.
        String resp = this.APIreq(accountstatus + "&authkey=" + StalkerSettings.INSTANCE.getAuthKey());
        RTAccountInfoAnswer answer = myGson().fromJson(resp, RTAccountInfoAnswer.class);
        return answer.getResults();
    }

    public final String getAccountstatus() {
        return accountstatus;
    }

    public final void setAccountstatus(String accountstatus ) {
        this.accountstatus = accountstatus;
    }

    public final String getAuthUrl() {
        return this.authUrl;
    }

    public final void setAuthUrl(String authurl ) {
        this.authUrl = authurl;
    }

    /**
     * The portal root comes from AppSettings.getPortalUrl, which getSettings sets to the portal
     * URL.
     */
    public final String getBaseURL() {
        // Every API path is built on this, so, unlike accountstatus, it reflects the portal URL at
        // each call.
        return AppSettings.getPortalUrl() + "/stalker_portal";
    }

    public final OkHttpClient getClient() {
        return this.client;
    }

    public final void setClient(OkHttpClient okHttpClient ) {
        this.client = okHttpClient;
    }

    public final Context getContext() {
        return this.context;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    /**
     * Reads LOGIN and PASSWORD from preferences through context, so context must be set first;
     * missing values become empty strings.
     */
    public final void getCredentials() {
        String login = StalkerSettings.INSTANCE.getStringPref(this.context, "LOGIN");
        this.login = login != null ? login : "";
        String password = StalkerSettings.INSTANCE.getStringPref(this.context, "PASSWORD");
        this.password = password != null ? password : "";
    }

    public final ArrayList<RTVEPGItem> getCurEPG(int channelId) {
        return this.getCurEPG(channelId, 0L, 0L);
    }

    public final ArrayList<RTVEPGItem> getCurEPG(int channelId, long timestart, long timeend) {
        String curCH = String.valueOf(channelId);
        // A timestart of 0 asks for the next five programs and ignores timeend; any other value
        // requests that explicit range.
        String url = timestart == 0L ? this.getBaseURL() + "/api/api_v2.php?_resource=tv-channels/" + curCH + "/epg&next=5" : this.getBaseURL() + "/api/api_v2.php?_resource=tv-channels/" + curCH + "/epg&from=" + timestart + "&to=" + timeend;
        String res = this.APIreq(url);
        // No catch, so a null or unparsable reply throws to the caller.
        return myGson().fromJson(res, RTVEPGAnswer.class).getResults();
    }

    public final String getLogin() {
        return this.login;
    }

    public final void setLogin(String login ) {
        this.login = login;
    }

    public final String getLogouturl() {
        return this.logouturl;
    }

    public final void setLogouturl(String logouturl) {
        this.logouturl = logouturl;
    }

    public final Context getMContext() {
        return this.mContext;
    }

    public final void setMContext(Context context) {
        this.mContext = context;
    }

    public final String getPassword() {
        return this.password;
    }

    public final void setPassword(String password ) {
        this.password = password;
    }

    public final ArrayList<?> getRadioList() {
        // The user id goes right after /radio/ here, not after users/ as in the other paths.
        String resp = this.APIreq(this.getBaseURL() + "/api/api_v2.php?_resource=/radio/" + this.getUserID() + "/radio-channels");
        ArrayList<RRadioChannel> res = new ArrayList<RRadioChannel>();
        // Parsing happens outside the try, so a parse error throws to the caller; only a
        // NullPointerException from a null answer is caught. That case, and any status other than
        // OK, return the empty list.
        RRadio answer = myGson().fromJson(resp, RRadio.class);
        try {
            if ("OK".equals(answer.getStatus()))
                res = answer.getResults();
        }catch (NullPointerException eer) {
            eer.printStackTrace();
        }
        return res;
    }

    /**
     * Loads the portal configuration from the given URL and writes it into AppSettings; it must
     * run before any call that builds on getBaseURL.
     */
    public final boolean getSettings(String url) {
        String res = this.APIreq(url);
        boolean applied = true;
        try {
            PortalCURL portalConfig = myGson().fromJson(res, PortalCURL.class);
            String portalUrl = portalConfig.getUrl();
            // Without a url key, the device id is stored as the portal URL.
            AppSettings.setPortalUrl(portalUrl != null ? portalUrl : AppSettings.getDeviceId());
            AppSettings settings = AppSettings.INSTANCE;
            String format = portalConfig.getFormat();
            settings.setStreamFormat(format != null ? format : "m3u8");
            // Only an explicit true for ministra gives the "-stalker" auth suffix; false or a
            // missing value gives none.
            AppSettings.setAuthPathSuffix(Boolean.TRUE.equals(portalConfig.getMinistra()) ? "-stalker" : "");
            PortalSkin skin = portalConfig.getSkin();
            // A missing skin is replaced by one built from eight empty strings, so this method
            // never stores a null skin.
            if (skin == null) {
                skin = new PortalSkin("", "", "", "", "", "", "", "");
            }
            settings.setPortalSkin(skin);
        }catch (Exception eer) {
            eer.printStackTrace();
            // Settings applied before the failure stay in place; false only signals that the run
            // did not finish.
            applied = false;
        }
        return applied;
    }

    public final String getTAG() {
        return this.TAG;
    }

    public final StalkerUserResource getUserCurrent() {
        CharSequence accessToken = StalkerSettings.INSTANCE.getAccessToken();
        if (accessToken == null || accessToken.length() == 0) return null;
        // Uses the accountstatus URL without the auth key that getAccountInfo appends.
        String res = this.APIreq(String.valueOf(this.accountstatus));
        StalkerAPIUserCurrent answer = null;
        try {
            answer = myGson().fromJson(res, StalkerAPIUserCurrent.class);
        }catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null unless the reply parsed and its status is "OK".
        return answer != null && "OK".equals(answer.getStatus()) ? answer.getResults() : null;
    }

    public final String getUserID() {
        return String.valueOf(StalkerSettings.INSTANCE.getUserId());
    }

    /**
     * Treats an auth key longer than 10 characters as a sign of an active session.
     */
    public final boolean isLogged() {
        return StalkerSettings.INSTANCE.getAuthKey().length() > 10;
    }

    public final Gson myGson() {
        // Builds a new default Gson on every call; nothing is cached between requests.
        return new GsonBuilder().create();
    }

    /**
     * Field initializers, accountstatus included, run before this body, so the portal URL must
     * already be set when the object is built. Context is stored before getCredentials because
     * that call reads preferences through it.
     */
    public StalkerAPI(Context context) {
        this.client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        this.context = context;
        this.getCredentials();
    }

}
