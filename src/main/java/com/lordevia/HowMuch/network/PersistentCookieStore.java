package com.lordevia.HowMuch.network;

import android.content.Context;

import com.lordevia.HowMuch.util.SessionManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * The server's cookies (its session), held for OkHttp and saved as JSON through
 * SessionManager.saveCookies (key SessionManager.KEY_COOKIES, "Cookies"), so they survive a restart;
 * the logout code clears that key as well. Without a Context the cookies are kept in memory only.
 */
public class PersistentCookieStore implements CookieJar {

    private final SessionManager session;
    private final List<Cookie> cookies = new ArrayList<>();

    public PersistentCookieStore(Context context) {
        session = context == null ? null : SessionManager.getInstance(context);
        String saved = session == null ? null : session.getCookies();
        if (saved != null) {
            // Each entry is [the address the cookie came from, its Set-Cookie text].
            for (String[] entry : new Gson().fromJson(saved, String[][].class)) {
                HttpUrl url = HttpUrl.parse(entry[0]);
                Cookie cookie = url == null ? null : Cookie.parse(url, entry[1]);
                if (cookie != null) {
                    cookies.add(cookie);
                }
            }
        }
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
        for (Cookie cookie : received) {
            // A new cookie replaces the one with the same name, domain and path; an expired one
            // only removes it.
            for (Iterator<Cookie> it = cookies.iterator(); it.hasNext(); ) {
                Cookie old = it.next();
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain()) && old.path().equals(cookie.path())) {
                    it.remove();
                }
            }
            if (cookie.expiresAt() > System.currentTimeMillis()) {
                cookies.add(cookie);
            }
        }
        save();
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> matching = new ArrayList<>();
        for (Cookie cookie : cookies) {
            if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                matching.add(cookie);
            }
        }
        return matching;
    }

    public synchronized void removeAll() {
        cookies.clear();
        save();
    }

    private void save() {
        if (session == null) {
            return;
        }
        List<String[]> entries = new ArrayList<>();
        for (Cookie cookie : cookies) {
            entries.add(new String[]{(cookie.secure() ? "https://" : "http://") + cookie.domain() + cookie.path(), cookie.toString()});
        }
        session.saveCookies(new Gson().toJson(entries));
    }
}
