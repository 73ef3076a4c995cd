package com.valvilor.backend;

import com.google.gson.JsonObject;

import static com.valvilor.backend.Store.str;

/**
 * Replacement-backend routes for what the embedded browser and the attachment viewer open: the
 * school's web pages (handbook, help pages) that More-pages entries, profile-page links and
 * attachments, and custom sections point at, served as HTML under /pages/{name}.html. Pages are
 * public, as a browser sends no session token.
 */
final class ExploreRoutes {

    private ExploreRoutes() {
    }

    static void register(BackendServer s) {
        Store st = s.store;
        s.on("GET", "/pages/{name}", r -> page(st.get("pages", r.pathVar("name").replaceAll("\\.html$", ""))));
    }

    /** The page's title as heading over its stored HTML body, laid out for a phone. */
    private static String page(JsonObject p) {
        String title = str(p, "title").replace("&", "&amp;").replace("<", "&lt;");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + title
                + "</title></head><body style=\"font-family:sans-serif;margin:16px\"><h1>" + title + "</h1>"
                + str(p, "body") + "</body></html>";
    }
}
