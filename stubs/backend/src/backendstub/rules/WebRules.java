/*
 * Part of the backend stand-in (see BackendServer): the rules of the web and platform part's requests that need code.
 * Uploads go in three requests, as the app's upload helper makes them: an authorisation names where the file goes
 * (the storage, here the stand-in itself, its address from the app's gateway setting), the storage keeps the file's
 * key, and the report of the storage's answer gives the file's address. The recognition of an uploaded photo (the
 * dashboard's mileage, a car's plate) has no recognition engine here: it keeps the check of a stored picture and reads
 * nothing from it, so the screen takes it as not recognised.
 */
package backendstub.rules;

import backendstub.RecordStore;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public final class WebRules {

    static final String UPLOADS = "uploads";
    static final String SMART_CHECKS = "smartChecks";
    static final String AI_RECOGNITIONS = "aiRecognitions";
    static final String STORAGE_PATH = "/shop-common/upload/object";
    static final String EW_PACKAGES = "ewPackages";
    /** The stand-in's stored files, as the addresses under /files name them. */
    static final Path FILES = Paths.get("stubs/backend/files");

    private WebRules() {
    }

    /** The storage address: this server, as the app's gateway setting names it. */
    static String storageHost() {
        return System.getProperty("app.host.gateway", "http://127.0.0.1:8089");
    }

    /** Where the enhanced web view fetches its offline page packages: the stored files, which the server serves. */
    static String packageHost() {
        return storageHost() + "/files";
    }

    /**
     * The enhanced web view's offline page packages: the common part ("public") and each product, each with the
     * address of its zip among the stored files and the zip's hash.
     */
    public static JsonElement ewConfig(RecordStore store, RecordStore.Request request) {
        JsonObject ew = new JsonObject();
        JsonArray products = new JsonArray();
        for (JsonObject record : store.collection(EW_PACKAGES)) {
            JsonObject product = record.deepCopy();
            String file = product.remove("file").getAsString();
            product.addProperty("url", packageHost() + file);
            product.addProperty("hash", md5(FILES.resolve(file.substring(1))));
            if ("public".equals(product.get("id").getAsString())) {
                ew.add("public", product);
            } else {
                products.add(product);
            }
        }
        ew.add("products", products);
        JsonObject answer = new JsonObject();
        answer.add("ew", ew);
        return answer;
    }

    static String md5(Path file) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            throw new RecordStore.Refused("离线包不存在: " + file.getFileName());
        }
    }

    /** Authorises one file: a key under the requested folder, and the form the storage needs. */
    public static JsonElement uploadAuthorization(RecordStore store, RecordStore.Request request) {
        JsonObject postData = request.params.has("postData") ? request.params.getAsJsonObject("postData") : null;
        if (postData == null || !postData.has("extensions")) {
            throw new RecordStore.Refused("缺少上传文件信息");
        }
        String dir = postData.has("dirPath") ? postData.get("dirPath").getAsString() : "/";
        String key = (dir.endsWith("/") ? dir : dir + "/") + UUID.randomUUID() + postData.get("extensions").getAsString();
        JsonObject upload = new JsonObject();
        upload.addProperty("key", key);
        upload.add("md5", postData.get("md5"));
        upload.add("width", postData.get("width"));
        upload.add("height", postData.get("height"));
        upload.add("type", postData.get("type"));
        upload.add("shopId", request.session.get("shopId"));
        upload.addProperty("state", "authorized");
        store.insert(UPLOADS, upload, "id");

        JsonObject answer = new JsonObject();
        answer.addProperty("uri", storageHost() + STORAGE_PATH + "?key=" + key);
        answer.addProperty("fileKey", "file");
        JsonArray form = new JsonArray();
        JsonObject field = new JsonObject();
        field.addProperty("key", "key");
        field.addProperty("value", key);
        form.add(field);
        answer.add("form", form);
        answer.add("headers", new JsonArray());
        return answer;
    }

    /** The storage takes the file of an authorised key, and keeps its bytes (base64) for what reads the picture. */
    public static JsonElement storeObject(RecordStore store, RecordStore.Request request) {
        JsonObject upload = store.findOne(UPLOADS, "key", request.param("key"));
        if (upload == null) {
            throw new RecordStore.Refused("上传未授权");
        }
        synchronized (store) {
            upload.addProperty("state", "stored");
            if (request.params.has("_fileBytes")) {
                for (java.util.Map.Entry<String, JsonElement> file : request.params.getAsJsonObject("_fileBytes").entrySet()) {
                    upload.add("bytes", file.getValue());
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("key", upload.get("key").getAsString());
        return answer;
    }

    /** The app reports the storage's answer; a stored file gets its address. */
    public static JsonElement uploadResult(RecordStore store, RecordStore.Request request) {
        JsonObject postData = request.params.has("postData") ? request.params.getAsJsonObject("postData") : null;
        String key = null;
        try {
            JsonObject stored = JsonParser.parseString(postData.get("body").getAsString()).getAsJsonObject();
            key = stored.getAsJsonObject("data").get("key").getAsString();
        } catch (RuntimeException e) {
            // the storage did not take the file: no key in its answer
        }
        JsonObject upload = key == null ? null : store.findOne(UPLOADS, "key", key);
        if (upload == null || !"stored".equals(upload.get("state").getAsString())) {
            throw new RecordStore.Refused("文件未上传成功");
        }
        String url = storageHost() + "/files" + key;
        synchronized (store) {
            upload.addProperty("state", "done");
            upload.addProperty("url", url);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("url", url);
        answer.addProperty("path", key);
        answer.addProperty("defaultHost", storageHost() + "/files");
        return answer;
    }

    /** Checks an uploaded photo: the picture must be one the storage holds; no engine reads it, so no item is found. */
    public static JsonElement smartCheck(RecordStore store, RecordStore.Request request) {
        String url = request.param("url");
        if (url == null || store.findOne(UPLOADS, "url", url) == null) {
            throw new RecordStore.Refused("图片不存在");
        }
        JsonObject check = new JsonObject();
        check.addProperty("url", url);
        check.addProperty("bizType", request.param("bizType"));
        check.add("boxes", request.params.get("boxes"));
        check.addProperty("userId", request.param("userId"));
        check.addProperty("carId", request.param("carId"));
        check.add("shopId", request.session.get("shopId"));
        check.addProperty("checkStatus", 3);
        check.addProperty("checkStatusDesc", "未识别到仪表盘，请重新拍摄");
        store.insert(SMART_CHECKS, check, "checkRecordId");
        JsonObject answer = check.deepCopy();
        answer.addProperty("checkRecordId", RecordStore.string(check.get("checkRecordId")));
        answer.add("checkItemList", new JsonArray());
        return answer;
    }

    /** Recognises an uploaded photo of the named kind (a plate): the picture must be stored; no engine reads it. */
    public static JsonElement aiRecognition(RecordStore store, RecordStore.Request request) {
        String url = request.param("fileUrl");
        if (url == null || store.findOne(UPLOADS, "url", url) == null) {
            throw new RecordStore.Refused("图片不存在");
        }
        JsonObject recognition = new JsonObject();
        recognition.addProperty("fileUrl", url);
        recognition.addProperty("aiRecogType", request.param("aiRecogType"));
        recognition.addProperty("bizType", request.param("bizType"));
        recognition.add("shopId", request.session.get("shopId"));
        store.insert(AI_RECOGNITIONS, recognition, "id");
        JsonObject answer = new JsonObject();
        answer.add("result", new JsonObject());
        return answer;
    }
}
