package com.up.taghere.domain;

import java.io.Serializable;

/**
 * @package: com.up.taghere.domain
 */
public class TagHere implements Serializable {

}
