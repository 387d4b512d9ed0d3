package com.velrerel.dronecontrolsys.bean;

/**
 * Upload target: OSS endpoint, bucket, object key prefix and the upload callback.
 */
public class OssConfig {
    public String EndPoint;
    public String BucketName;
    public String ObjectKey;
    public String CallbackUrl;
    public String CallbackBody;

    public String getEndPoint() {
        return EndPoint;
    }

    public String getBucketName() {
        return BucketName;
    }

    public String getObjectKey() {
        return ObjectKey;
    }

    public String getCallbackUrl() {
        return CallbackUrl;
    }

    public String getCallbackBody() {
        return CallbackBody;
    }
}
