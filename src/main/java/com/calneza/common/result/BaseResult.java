package com.calneza.common.result;

import java.io.Serializable;

/**
 * Base of the plug-ins' result objects, which are passed around serialized.
 */
public class BaseResult implements Serializable {

	private static final long serialVersionUID = 1L;
}
