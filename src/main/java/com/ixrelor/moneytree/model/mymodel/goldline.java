/*
 * Plain holder of string fields describing one code's entry at a given date and time; it has no
 * logic, and each accessor only reads or writes its own field. Every value, numeric ones included,
 * is a String, so callers must parse it and handle null or non-numeric text themselves.
 */
package com.ixrelor.moneytree.model.mymodel;

/**
 * 
 * @Description:资金动向
 * 
 */
public class goldline {
	
		/**
		 * Because this is a String, the documented codes 1 and 2 must be compared as text, unlike
		 * minslines, where codetype is an Integer.
		 */
		private String codetype;//市场属性2-深圳 1-上海
		
		private String lgoldlineval;
		
		private String markettype;//证券类型
		
		private String ngoldlineval;
		
		private String scode;//代码
		
		private String sum56;//现金流量
		
		private String tdate; //日期
		
		private String trendflag;
		
		/**
		 * ttime and tdate are stored exactly as given; nothing here checks their format.
		 */
		private String ttime;
		private String avg57;
		private String goldholeassisted;
		
		public String getCodetype() {
			return codetype;
		}
		public void setCodetype(String codetype) {
			this.codetype = codetype;
		}
		public String getLgoldlineval() {
			return lgoldlineval;
		}
		public void setLgoldlineval(String lgoldlineval) {
			this.lgoldlineval = lgoldlineval;
		}
		public String getMarkettype() {
			return markettype;
		}
		public void setMarkettype(String markettype) {
			this.markettype = markettype;
		}
		public String getNgoldlineval() {
			return ngoldlineval;
		}
		public void setNgoldlineval(String ngoldlineval) {
			this.ngoldlineval = ngoldlineval;
		}
		public String getScode() {
			return scode;
		}
		public void setScode(String scode) {
			this.scode = scode;
		}
		
		public String getTdate() {
			return tdate;
		}
		public void setTdate(String tdate) {
			this.tdate = tdate;
		}
		public String getTrendflag() {
			return trendflag;
		}
		public void setTrendflag(String trendflag) {
			this.trendflag = trendflag;
		}
		public String getTtime() {
			return ttime;
		}
		public void setTtime(String ttime) {
			this.ttime = ttime;
		}
		public String getAvg57() {
			return avg57;
		}
		public void setAvg57(String avg57) {
			this.avg57 = avg57;
		}
		public String getGoldholeassisted() {
			return goldholeassisted;
		}
		public void setGoldholeassisted(String goldholeassisted) {
			this.goldholeassisted = goldholeassisted;
		}
		public String getSum56() {
			return sum56;
		}
		public void setSum56(String sum56) {
			this.sum56 = sum56;
		}
		

}
