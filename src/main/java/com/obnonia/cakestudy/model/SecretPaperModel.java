/*
 * Serializable model that pairs an ispayer integer with a list of PaperModel packs, both read and
 * written through plain getters and setters.
 */
package com.obnonia.cakestudy.model;

import java.io.Serializable;
import java.util.List;

/**获取秘卷是否用户是否购买模型*/
public class SecretPaperModel implements Serializable {

	
	private static final long serialVersionUID = 1533246243546553050L;
	
	private int ispayer;
	
	/**
	 * Stays null until setPacks is called.
	 */
	private List<PaperModel> packs;

	public int getIspayer() {
		return ispayer;
	}

	public void setIspayer(int ispayer) {
		this.ispayer = ispayer;
	}

	public List<PaperModel> getPacks() {
		return packs;
	}

	public void setPacks(List<PaperModel> packs) {
		this.packs = packs;
	}

}
