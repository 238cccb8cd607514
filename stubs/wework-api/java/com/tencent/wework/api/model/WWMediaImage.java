// Stand-in for the WeCom open API (com.tencent.wework.api), which the registry does not serve. No WeCom
// app is reachable here: the app is reported as not installed, and a request that is sent anyway is
// answered at once with errCode 1 (cancelled), errMsg "not available".
package com.tencent.wework.api.model;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;

public class WWMediaImage extends WWMediaMessage {

    public String fileName;
    public byte[] fileData;

    public WWMediaImage() {
    }

    public WWMediaImage(byte[] data) {
        this.fileData = data;
    }

    public WWMediaImage(Bitmap bitmap) {
        if (bitmap != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            this.fileData = out.toByteArray();
        }
    }

    @Override
    public boolean checkArgs() {
        return fileData != null && fileData.length > 0;
    }

    @Override
    public void toBundle(Bundle bundle) {
        super.toBundle(bundle);
        bundle.putString("_wwimage_filename", fileName);
        bundle.putByteArray("_wwimage_filedata", fileData);
    }

    @Override
    public void fromBundle(Bundle bundle) {
        super.fromBundle(bundle);
        fileName = bundle.getString("_wwimage_filename");
        fileData = bundle.getByteArray("_wwimage_filedata");
    }

    @Override
    public int getType() {
        return 2;
    }
}
