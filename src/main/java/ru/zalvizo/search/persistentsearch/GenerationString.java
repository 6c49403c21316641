/*
 * Returns a sequence of shrinking substrings over repeated gen calls, keeping its position in
 * fields between calls. For "abcde" the calls give "abcde", "abcd" and "abc", then "abcde", "bcde"
 * and "cde", and every later call repeats "cde". Strings of two characters or fewer come back
 * unchanged. The state is never reset when a different string is passed.
 */
package ru.zalvizo.search.persistentsearch;

public class GenerationString {
    private int positionI =0;
    private int positionJ =0;
    private int countIteration = 0;
    private int countLocal = 0;
    private String strRet = "";

    public String gen(String str){
        if (str.length()>2) {

            // Once fewer than three characters would remain, the offset returns to 0. That reset
            // is why the second phase starts again from the full string.
            if ((str.length()-countLocal)<=2){
                countLocal = 0;
            }

            if ((countIteration) < (str.length()-2)) {
                positionI = 0;
                positionJ = str.length() - countLocal;

                strRet = str.substring(positionI, positionJ);

                countIteration += 1;
                countLocal+=1;

            } else if (countIteration >= str.length()-2 && countIteration < (str.length()*2-4)) {

                positionI = countLocal;
                positionJ = str.length();

                strRet = str.substring(positionI, positionJ);
                countIteration += 1;
                countLocal+=1;

            } else if (countIteration >= str.length()*2-2 && strRet.length()>2) {
                positionI = countLocal;
                positionJ = str.length()-(countLocal/2);
                strRet = str.substring(positionI, positionJ);
                countLocal+=2;
                countIteration += 1;
            }

        } else {
            strRet = str;
        }
        return strRet;
    }

}
