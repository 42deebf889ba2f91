/*
 * Builds a random uppercase string of a set length, drawing each letter by English-like frequency
 * from the cumulative table. It never places the same letter twice in a row, and optionally forces
 * a vowel after a run of consonants.
 */
package com.dorranix.swcommon;

import java.util.Random;

public class LetterStream {
	// Cumulative letter frequencies in percent, matching the order of letters
	private static double[] lfreq = {11.57,21.08,29.26,37.17,44.28,50.61,56.84,62.89,68.23,72.04,75.8,79.31,82.27,85.2,88.08,90.56,92.64,94.29,95.65,96.89,97.91,98.84,99.31,99.61,99.82,100.0};
	private static String[]letters={"E","S","I","A","R","O","N","T","L","D","C","U","G","P","M","H","B","Y","F","K","W","V","Z","X","J","Q"};
	private static String vowels="AEIOU";
	private String stream;
	/*
	 * forcevowelafter - forces a vowel after that many non vowels
	 */
	public LetterStream(Random rand, int pLength, int forcevowelafter) {
		String lastl=null;
		stream="";
		float r;
		int nonvowel=0;
		while(stream.length()<pLength) {
			r=rand.nextFloat();
			String l=getLetter(r);
			if(vowels.indexOf(l)==-1) {
				nonvowel++;
			} else {
				nonvowel=0;
			}
			// When the consonant run reaches the limit, the drawn letter is replaced by a random
			// vowel and the count restarts.
			if(nonvowel==forcevowelafter) {
				int vp = (int) (rand.nextFloat()*vowels.length());
				l = vowels.substring(vp,vp+1);
				nonvowel=0;
			}
			// A letter equal to the previous draw is dropped and the loop draws again, so the
			// length is reached only by distinct neighbours.
			if(!l.equals(lastl)) {
				stream+=l;
			}
			lastl=l;
		}
	}

	public String getStream() {
		return stream;
	}
	/**
	 * Maps r in [0,1) to the first bucket it falls under; e.g. r 0.25 gives 25, which is first
	 * below 29.26, so the result is "I".
	 */
	public String getLetter(float r) {
		int i=0;
		float f=r*100;
		String s;
		for(i=0;i<lfreq.length;i++) {
			if(f<lfreq[i]) {
				s = letters[i];
				return s;
			}
		}
		s = letters[letters.length-1];
		return s;
	}		
}
