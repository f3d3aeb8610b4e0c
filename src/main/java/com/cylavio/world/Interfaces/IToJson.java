/*
 * Contract for objects that can render themselves as a JSON string.
 */
package com.cylavio.world.Interfaces;

import java.io.IOException;

public interface IToJson
{
	String getJson() throws IOException;
}
