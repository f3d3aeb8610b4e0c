/*
 * Splits a "url__code" string into a URL and a code, and sets a title and description for known
 * codes.
 */
package com.cylavio.world.Import.Amiibo.Objects;

public class AmiiboYouTube {
	
	public String url;
	public String title;
	public String description;
	public String code;
	
	public AmiiboYouTube(String urlAndCode) {
		//Split urlAndCode
		String[] firstPosition = urlAndCode.split("__");
		url = firstPosition[0];
		//Split code
		if (firstPosition.length > 1) {
			code = firstPosition[1];
		}
		//Add a title and description
		setTexts();
	}
	
	private void setTexts () {
		if (code == null) {
			return;
		}
		switch (code) {
			case "UNBOX":
				title = "Unboxing";
				description = "Shows how the item looks and is packaged";
				break;
		}
	}
}
