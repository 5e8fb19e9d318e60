package com.ixrelor.moneytree.model;

/**
 * Plain holder for one record. Getters of the five sdl fields turn a null or empty value into a
 * default, so callers can parse or show them without a null check.
 */
public class ChipLock {
	private String date;
	private String sdl1d3wbuy;
	private String sdl1d3wsell;
	private String sdl1d3wallbuy;
	private String sdl1d3wallsell;
	private String sdl;
	private String plateID;
	private String plateName;
	private Float changeRate;

	/**
	 * Public field starting false; nothing in this class reads or changes it.
	 */
	public boolean isEmpty = false;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getSdl1d3wbuy() {

		// Null and "" both read as "0.0"; any other text comes back unchanged.
		if (sdl1d3wbuy == null || sdl1d3wbuy.equals("")) {
			return "0.0";
		} else {
			return sdl1d3wbuy;
		}
	}

	public void setSdl1d3wbuy(String sdl1d3wbuy) {
		this.sdl1d3wbuy = sdl1d3wbuy;
	}

	public String getSdl1d3wsell() {

		if (sdl1d3wsell == null || sdl1d3wsell.equals("")) {
			return "0.0";
		} else {
			return sdl1d3wsell;
		}
	}

	public void setSdl1d3wsell(String sdl1d3wsell) {
		this.sdl1d3wsell = sdl1d3wsell;
	}

	public String getSdl1d3wallbuy() {

		if (sdl1d3wallbuy == null || sdl1d3wallbuy.equals("")) {
			return "0.0";
		} else {
			return sdl1d3wallbuy;
		}
	}

	public void setSdl1d3wallbuy(String sdl1d3wallbuy) {
		this.sdl1d3wallbuy = sdl1d3wallbuy;
	}

	public String getSdl1d3wallsell() {

		if (sdl1d3wallsell == null || sdl1d3wallsell.equals("")) {
			return "0.0";
		} else {
			return sdl1d3wallsell;
		}
	}

	public void setSdl1d3wallsell(String sdl1d3wallsell) {
		this.sdl1d3wallsell = sdl1d3wallsell;
	}

	public String getSdl() {

		// The default here is "0", without the ".0" the other sdl getters return.
		if (sdl == null || sdl.equals("")) {
			return "0";
		} else {
			return sdl;
		}
	}

	public void setSdl(String sdl) {
		this.sdl = sdl;
	}

	/**
	 * plateID, plateName and changeRate get no default and may be null.
	 */
	public String getPlateID() {
		return plateID;
	}

	public void setPlateID(String plateID) {
		this.plateID = plateID;
	}

	public String getPlateName() {
		return plateName;
	}

	public void setPlateName(String plateName) {
		this.plateName = plateName;
	}

	public Float getChangeRate() {
		return changeRate;
	}

	public void setChangeRate(Float changeRate) {
		this.changeRate = changeRate;
	}
}
