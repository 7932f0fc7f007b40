/*
 * Helpers for wildcard keyword queries. They cut query words into q-grams of Index.QGRAM_SIZE,
 * optionally hashed. They rewrite `*`/`+` patterns as regular expressions and test keywords
 * against them. They also turn a BitSet string of positions into file indices.
 */
package org.talnoto.dataGuard.indexing.parser;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.talnoto.dataGuard.DataObject.ObjectIdGenerator;
import org.talnoto.dataGuard.indexing.Index;
import org.talnoto.dataGuard.indexing.KeywordEntry;

public class LikeQueryUtils {
	
	public static List<String> getQGrams(String keyword){
		List<String> all_qgrams = new ArrayList<String>();
		// Splits on single spaces, so repeated spaces yield empty words, which add no q-grams;
		// e.g. "roberto" gives rob, obe, ber, ert, rto.
		String[] keywords = keyword.split(" ");
		
		for(String k: keywords){
			for(String qgram: computeQGrams(k,Index.QGRAM_SIZE))
				all_qgrams.add(qgram);
		}
	
		return all_qgrams;
	}
	
	public static String[] getKeywordOriginal(String keyword){
		// Trims, then splits on runs of spaces, so "  a  b " gives ["a", "b"].
		return keyword.trim().split(" +");
	}
	
	public static String[] getAllSubqgrams(String keyword){
		Vector<String> subQuery = new Vector<String>(); 
		Vector<String> qgrams = new Vector<String>();
		
		// Space, `*` and `+` all act as delimiters, so "rob*rto" yields the words "rob" and "rto"
		// with the wildcards dropped.
		StringTokenizer tokenizer = new StringTokenizer(keyword, " *+");
		while(tokenizer.hasMoreTokens())
			subQuery.add(tokenizer.nextToken());
		
		for(String k: subQuery){
			for(String q: computeQGrams(k,Index.QGRAM_SIZE)){
				qgrams.add(ObjectIdGenerator.generateFixedHash(q));
			}
		}

	
		return qgrams.toArray(new String[qgrams.size()]);
	}
	
	/**
	 * Computes all possible q-grams of a given keyword, using the dimension of q.
	 * 
	 * @param source the word represented by a String
	 * @param q the q-gram dimension
	 * @return the array of q-grams. 
	 */
	public static String[] computeQGrams(String source, int q){
		// Math.max gives an empty array for words shorter than q (e.g. "ab" with q=3); the loop
		// then never runs because finalStartPoint is negative.
		String[] qgram = new String[Math.max(0, source.length() - q + 1)];
		int finalStartPoint = source.length() - q;
		for(int firstIndex=0; firstIndex <= finalStartPoint; firstIndex++){
			String gram = source.substring(firstIndex, firstIndex + q);
			qgram[firstIndex] = gram;
		}
		return qgram;
	}
	
	/**
	 * Extracts all index of files that contain a particular keyword, in plain text based on the index's search mask.
	 * @param queryResult the search mask for the keyword
	 * @return the list of file index where the keyword appears
	 */
	public static List<String> extractFileIndex(String queryResult){
		List<String> inds = new ArrayList<String>(); 
		// These delimiters strip the braces, commas and spaces of BitSet.toString output such as
		// "{0, 2}".
		StringTokenizer tokenizer = new StringTokenizer(queryResult, " {,}");
		
		while(tokenizer.hasMoreTokens()){
			// Bit position p maps to NUMBER_OF_FILES - p, so bit 0 becomes NUMBER_OF_FILES.
			int realIndex = KeywordEntry.NUMBER_OF_FILES - Integer.parseInt(tokenizer.nextToken());
			inds.add(Integer.toString(realIndex));
		}
		
		return inds;
	}
	
	public static boolean checkPattern(String keyword, String[] regex){

		for(String reg: regex){
			String validRegexStep1 = fixStars(reg);
			String validRegexStep2 = fixPlus(validRegexStep1);
			
			Pattern pattern = Pattern.compile(validRegexStep2);
			Matcher match = pattern.matcher(keyword);
			
			// matches() requires the whole keyword to fit; an empty pattern array returns false.
			if(match.matches()) return true;
		}
		return false;
	}
	
	private static String fixStars(String reg){
		// "rob*rto" becomes "rob.*rto.*", then the trailing ".*" is cut, giving "rob.*rto".
		String validReg = reg.startsWith("*") ? ".*" : "";
		StringTokenizer tokenizer = new StringTokenizer(reg, "*");
		
		while(tokenizer.hasMoreTokens())
			validReg+= tokenizer.nextToken() + ".*";
	
		if(reg.endsWith("*"))
			return validReg;
		else
			return validReg.substring(0, validReg.length() - 2);
	}
	
	private static String fixPlus(String reg){
		// Each `+` stands for exactly one character: "rob+" becomes "rob.{1}", and the last four
		// characters are cut when the pattern lacks a trailing `+`.
		String validReg = reg.startsWith("+") ? ".{1}" : "";
		StringTokenizer tokenizer = new StringTokenizer(reg, "+");
		
		while(tokenizer.hasMoreTokens())
			validReg+= tokenizer.nextToken() + ".{1}";
		
		if(reg.endsWith("+"))
			return validReg;
		else
			return validReg.substring(0,validReg.length() - 4);
	}
	
	
	// testing method
	public static void main(String[] args){
		String[] regex = new String[5];
		regex[0] = "rob+";
		regex[1] = "robert+";
		regex[2] = "rob*";
		regex[3] = "rob*rto";
		regex[4] = "rto*rob";
		
		String keyword = "roberto";
		// Prints true: "rob+" fails on seven letters, but "robert.{1}" matches "roberto".
		System.out.println(LikeQueryUtils.checkPattern(keyword, regex));
	}
	

}
