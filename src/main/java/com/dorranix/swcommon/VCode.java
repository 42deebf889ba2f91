/*
 * Turns scores into short codes and back. The code packs the score, a check value and an optional
 * level into one decimal number, then writes that number in base ch.length(), one character of ch
 * per digit, least significant first. breakCode and breakCode2 reverse the packing and compare the
 * check value. breakCode reports its results through the static fields score, level and valid, and
 * breakCode2 also sets score.
 */
package com.dorranix.swcommon;

public class VCode {
	public static int score, level;
	public static boolean valid;
	
	private final static String ch = "r3VfBnoD2kp1PmiMw9NJsFezThWZqg5yCYQl7c8dxSE4HRjKabvtIuU0LO6GXA";
	private final static String ch1 = "r3VfB";
	private final static String ch2 = "noD2kp1";
	private final static String ch3 = "Pmi";
	private final static String ch4 = "Mw9NJsFe";
	private final static String ch5 = "zThWZqg5yCYQl7c8dxS";
	private final static String ch6 = "E4HRjKabvtI";
	private final static String ch7 = "uU0";
	private final static String ch8 = "LO6";
	private final static String ch9 = "GXA";
	
	public static String makeCode(int pScore, long pLevel){
	 long cscore;
	 long digit;
	 String code;
		 // For score 123 this gives 12300 + 123%66 = 12357, and with level 4 the next line gives
		 // 123574: the level is the last decimal digit and the check is the two digits before it.
		 cscore = 100 * pScore + pScore%66;
		 // the multiplication by 10 is done in int arithmetic
		 cscore = 10*(int)cscore + pLevel;
		 code = "";
		 // Emits the lowest digit first, which matches breakCode giving the first character weight
		 // 1.
		 while (cscore >= ch.length()){
			 digit = cscore%ch.length();
			 code += ch.substring((int)digit,(int)digit+1);
			 cscore = cscore / ch.length();
		 }
		 digit = cscore%ch.length();
		 code += ch.substring((int)digit,(int)digit+1);
		 return code;
	}

	public static void breakCode(String pCode){
	 int tscore, fact;
	 String sscore, digit;

		 valid = false;
		 
		 fact = 1;
		 tscore = 0;
		 // Each character's position in ch is its digit value, and the weight grows by ch.length()
		 // per character.
		 while (pCode.length()>0){
			 digit = pCode.substring(0,1);
			 tscore = tscore + ch.indexOf(digit)*fact;
			 fact = fact * ch.length();
			 pCode = pCode.substring(1);
		 }
		 // Zero-padding makes short values split cleanly: 123574 gives level 4, check 57 and score
		 // 123, and 123%66 = 57, so the code is valid.
		 sscore = String.format("%06d",tscore);
		 level = Integer.parseInt(sscore.substring(sscore.length()-1));
		 int chk = Integer.parseInt(sscore.substring(sscore.length()-3,sscore.length()-1));
		 score = Integer.parseInt(sscore.substring(0,sscore.length()-3));
		 int calc = score%66;
		 if (chk == calc) valid = true ;
	}
	
	/**
	 * Same packing without a level, using pCS as the check modulus. The check fits the two decimal
	 * digits that breakCode2 reads only while pCS is at most 100.
	 */
	public static String makeCode2(long pScore, int pCS){
	 long cscore;
	 long digit;
	 String code;
		 cscore = 100 * pScore + pScore%pCS;
		 code = "";
		 while (cscore >= ch.length()){
			 digit = cscore%ch.length();
			 code += ch.substring((int)digit,(int)digit+1);
			 cscore = cscore / ch.length();
		 }
		 digit = cscore%ch.length();
		 code += ch.substring((int)digit,(int)digit+1);
		 return code;
	}
	
	public static long breakCode2(String pCode, int pCS){
	 long tscore, fact;
	 String sscore, digit;

		 fact = 1;
		 tscore = 0;
		 while (pCode.length()>0){
			 digit = pCode.substring(0,1);
			 tscore = tscore + ch.indexOf(digit)*fact;
			 fact = fact * ch.length();
			 pCode = pCode.substring(1);
		 }
		// convert to string, add leading '0's
		 sscore = String.format("%014d",tscore);
		 int chk = Integer.parseInt(sscore.substring(sscore.length()-2));
		 // Also overwrites the static score field, whether or not the check matches.
		 score = Integer.parseInt(sscore.substring(0,sscore.length()-2));
		 int calc = score%pCS;
		 if (chk == calc){
			 return score;
		 } else {
			 return -1;
		 }
	}

	
}
