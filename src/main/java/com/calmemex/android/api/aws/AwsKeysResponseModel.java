/*
 * Holds the storage target returned by the key request. On init it copies the target's endpoint,
 * credentials, bucket and path-style flag into CloudUploader's static fields, which are shared
 * with the uploader. Target and Credentials expose their fields only through static accessors that
 * take the instance.
 */
package com.calmemex.android.api.aws;

import com.calmemex.android.api.upload.CloudUploader;

public class AwsKeysResponseModel {

	private Target target;


	/**
	 * Does nothing unless both target and its credentials are present. A partial response
	 * therefore leaves the existing CloudUploader settings unchanged.
	 */
	public void init() {
		if (target != null && Target.getCredentials(target) != null) {
			CloudUploader.endPoint = Target.getEndpoint(target);
			CloudUploader.accessKey = Credentials.getAccessKeyId(Target.getCredentials(target));
			CloudUploader.secretKey = Credentials.getSecretAccessKey(Target.getCredentials(target));
			CloudUploader.bucketName = Target.getBucket(target);
			CloudUploader.forcePathStyle = Target.isForcePathStyle(target);
		}
	}


	public static class Target {

		private Credentials credentials;

		private String bucket, region, endpoint;

		private boolean forcePathStyle;


		public static String getBucket(Target target) {
			return target.bucket;
		}

		public static Credentials getCredentials(Target target) {
			return target.credentials;
		}

		public static String getEndpoint(Target target) {
			return target.endpoint;
		}

		public static boolean isForcePathStyle(Target target) {
			return target.forcePathStyle;
		}

	}


	public static class Credentials {

		private String accessKeyId, secretAccessKey;


		public static String getAccessKeyId(Credentials credentials) {
			return credentials.accessKeyId;
		}

		public static String getSecretAccessKey(Credentials credentials) {
			return credentials.secretAccessKey;
		}

	}
}
