/*
 * Holds a word list loaded as a gzip-compressed serialized long[], in which c2l packs each word
 * into one long. Lookups binary-search that array for a single value or a prefix range, so the
 * stored array must be sorted ascending. find builds every ordering of the given letters
 * recursively, cutting branches with the prefix search, and collects known words of three or more
 * letters while tracking the longest one in a field.
 */
package com.dorranix.swcommon;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

public class WordDB {
	public static String alpha = " ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private long[] db = null;
	private int longestword = 0;
	
	/**
	 * Any failure leaves db null, and then wordExists and wordStarts return false.
	 */
	public WordDB(InputStream pInput){
	  try {
		  ObjectInputStream ois = new ObjectInputStream(new GZIPInputStream(pInput));
		  db = (long[])(ois.readObject());
		  ois.close();
	  } catch (Exception e){
		  
	  }
	}

	public boolean wordExists(String pWord){
		boolean found = false;
		if (db!=null){
			long value = c2l(pWord);
			if (findl(value, value, 0, db.length)){
				found = true;
			}
		}
		return found;
	}
	
	public boolean wordStarts(String pWord){
		boolean found = false;
		if (db!=null){
			long startVal = c2l(pWord);
			// The range runs from the word padded with spaces to the word padded with Z, for
			// example "CAT" to "CATZZZZZZZ", which covers every stored word starting with CAT.
			String end = pWord + "ZZZZZZZZZZ".substring(0, 10-pWord.length());
			long endVal = c2l(end);
			if (findl(startVal, endVal, 0, db.length)){
				found = true;
			}
		}
		return found;
	}

	/**
	 * Packs the first 10 characters at 5 bits each, first character highest, using each
	 * character's position in alpha (space 0, A 1, Z 26). For example, "AB" gives 1*32^9 + 2*32^8,
	 * and the padding spaces add 0.
	 */
	public static long c2l(String c){
		//long routine
		c = c.toUpperCase() + "          ";
		long a;
		a=0;
		for (int loopv=0; loopv<10; loopv++){
			a *=32;
			a += alpha.indexOf(c.substring(loopv,loopv+1));
		}	
		return a;		
	}
	
	/**
	 * Unpacks 5 bits at a time from the low end, so zero digits below the last letter come back as
	 * spaces: packed "AB" returns "AB" followed by eight spaces, and 0 returns "".
	 */
	public static String l2c(long l){
		//long routine
		String c ="";
		long a;
		a=l;
		while (a>0){
			c = alpha.substring((int)(a%32), (int)(a%32)+1) + c;
			a = a/32;
		}
		return c;
	}
	
	private boolean findl(long ls, long le, int start, int len){
		//search for range, entire words or word prefixes
		int nextlen;
		int nextstart;
		boolean found;
		// len/2 is integer division, so pos is the middle index rounded down, and so is the next
		// line's nextlen.
		int pos = start + (int)Math.floor(len/2);
		// A match at the first, last or middle entry of the window [start, start+len) ends the
		// search.
		if ((inr(db[start], ls, le)) || (inr(db[start+len-1], ls, le)) || inr(db[pos], ls, le)){
			found = true;
		} else {
			if (len<2){
				found = false;
				//have to search up and down to catch matching entries which get stopped by 'non-matching'
				for (int looppos=-2; looppos<2; looppos++){
					if (start+looppos>=0 && start + looppos< db.length) if (inr(db[start+looppos], ls, le)) return true;
					}
				found = false;
			} else {
		
 			nextlen = (int)Math.ceil(len/2);
			// With start 0 and len 10, pos is 5: if db[5] is below the range the search goes to
			// [5,10), otherwise to [0,5).
			if (db[pos]<ls){
				nextstart = pos;
			} else {
				nextstart = pos - nextlen;
			}
			
			found = findl(ls, le, nextstart, nextlen);
			}
		}
		return found;
	}

	public boolean inr(long val, long start, long end){
		return (val>=start && val<=end);
	}
	
	public int getLongestword() {
		return longestword;
	}

	public void setLongestword(int longestword) {
		this.longestword = longestword;
	}
	
	public ArrayList<String> find(String pStream, int pMaxWordLen){
		//collect all known words that can be built from the given letters
		longestword = 0;
		ArrayList<String> words = new ArrayList<String>();
		
		makeWord(words, "", pStream, pMaxWordLen);
		
		return words;
		
	}

	public void makeWord(ArrayList<String> pWords, String pWord, String pLetters, int pMaxWordLen){
		String newword, letter, remainstream;
		
		// Only words of three or more letters that are stored exactly are kept, and contains keeps
		// the list free of duplicates.
		if (pWord.length()>2 && this.wordExists(pWord)){
			if (pWords.contains(pWord)!=true){
				if (pWord.length()>this.longestword){
					this.longestword=pWord.length();
					}
				pWords.add(pWord);
				}
		}

		// Prunes at the maximum length or once no stored word starts with these letters. The empty
		// start word matches the whole range.
		if (pWord.length()>=pMaxWordLen || !this.wordStarts(pWord)){
			return;
		}

		// Each letter is used once per word: choosing B from "ABC" passes "AC" on. Repeated
		// letters lead to the same words more than once, and the contains check above filters
		// them.
		for (int loopv=0; loopv<pLetters.length(); loopv++){
			newword = pWord;
			letter = pLetters.substring(loopv, loopv+1);
			newword += letter;
			remainstream = "";
			if (loopv>0) remainstream += pLetters.substring(0,loopv);
			if (loopv<(pLetters.length()-1)) remainstream += pLetters.substring(loopv+1);
			makeWord(pWords, newword, remainstream, pMaxWordLen);
		}
		
	}
	
	
	public int getWordCount(){
		return db.length;
	}
	
	public String getWordNo(int pos){
		return l2c(db[pos]);
	}
	
	/**
	 * Prints every stored entry that wordExists fails to find after unpacking it with l2c.
	 */
	public void testDB(){
		for (int loopv=0; loopv<db.length; loopv++){
			boolean t = wordExists(l2c(db[loopv]));
			if (!t){
				System.out.println(l2c(db[loopv]) + " " + db[loopv] + " OOPS");
				
				t = wordExists(l2c(db[loopv]));
			}
		}
	}


}
