/*
 * Ties each app variant to its build flavor name and its Android package name, and finds a variant
 * by either value. Both lookups walk values() in declaration order and return null when nothing
 * matches.
 */
package com.ixvotor.core.config;

public enum AppType {
	IxvoTor("ixvoTor", "com.ixvotor.ixvotor"),
	IxvoTorCompletion("ixvoTorCompletion", "com.ixvotor.ixvotor_completion"),
	OneStoreCompletion("oneStoreCompletion", "com.ixvotor.onestore_completion"), ;
	
	private String mProductFlavor; 
	private String mPackgeName; 
	
	/**
	 * Matching is exact and case-sensitive, so "ixvotor" or a null argument returns null rather
	 * than IxvoTor.
	 */
	public static final AppType getAppTypeByFlavor(String productFlavor) {
		for (AppType data : AppType.values()) {
			if (data.getProductFlavor().equals(productFlavor)) {
				return data;
			}
		}
		return null;
	}
	
	public static final AppType getAppTypeByPkgName(String pkgName) {
		for (AppType data : AppType.values()) {
			if (data.getPackgeName().equals(pkgName)) {
				return data;
			}
		}
		return null;
	}
	
	private AppType(String productFlavor, String packgeName) {
		mProductFlavor = productFlavor;
		mPackgeName = packgeName;
	}
	
	public String getProductFlavor() {
		return mProductFlavor;
	}
	
	public String getPackgeName() {
		return mPackgeName;
	}
}
