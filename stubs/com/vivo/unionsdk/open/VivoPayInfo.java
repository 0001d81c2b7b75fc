/*
 * Only setTransNo keeps its value; build returns the builder itself.
 */
package com.vivo.unionsdk.open;

/**Stand-in for vivo's union SDK. */
public class VivoPayInfo {
	String transNo;
	
	public static class Builder extends VivoPayInfo {
		public Builder setProductName(String value) { return this; }
		public Builder setProductDes(String value) { return this; }
		public Builder setProductPrice(String value) { return this; }
		public Builder setVivoSignature(String value) { return this; }
		public Builder setAppId(String value) { return this; }
		public Builder setTransNo(String value) { transNo = value; return this; }
		public Builder setUid(String value) { return this; }
		public VivoPayInfo build() { return this; }
	}
}
