/*
 * Joins values with trailing spaces into one verbose log line tagged MyDebug; Node arrays print as
 * xT,yT:value.
 */
package utilities;

import belvitec.Node;

public class GoUtil {
	public static void Log(Object... objs){
		String str="";
		for(Object obj:objs){
			str+=obj+" ";
		}
		android.util.Log.v("MyDebug", str);
	}
	public static void Log(Node[] nodes){
		String str="";
		for(Node node:nodes){
			str+=node.xT+","+node.yT+":"+node.value+" ";
		}
		android.util.Log.v("MyDebug", str);
	}
}
