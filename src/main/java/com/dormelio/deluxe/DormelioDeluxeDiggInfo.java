/*
 * Serializable holder for one parsed recommendation, filled by DormelioDeluxeDiggAPI and passed to
 * DormelioDeluxeDiggActivity as the "digg" intent extra; diggTime is in milliseconds.
 */
package com.dormelio.deluxe;

import java.io.Serializable;

public class DormelioDeluxeDiggInfo implements Serializable {

	private static final long serialVersionUID = 12457655662L;

	/** digg字段 **/
	public String digg;
	
	/** diggTime字段 **/
	public long diggTime;
	
	/** gamePackage **/
	public String gamePackage;
	
	public String gamePictureUrl;


    // 更新信息
    public boolean isForce;

    public String updateUrl;

    public String updateDesc;
	
}
