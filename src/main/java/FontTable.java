/**
 * Describes bitmap fonts drawn from horizontal glyph strips, with a character string and a row of
 * strip x offsets for each font. indexOfChar finds a character's position, and getCharOffset and
 * getCharWidth turn it into the glyph's x and width. getTextWidth sums those widths across a
 * string.
 */
public final class FontTable {

        public FontTable(){
        		charSets= new String [] {
        				"! .,:;'()*-/_=?&#0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ",
        				"ABCDEFGHIJKLMNOPQRSTUVWXYZ ",
        				"! .,:;'()+-*/=?$&0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz",
        				"! .,:;'()+-*/=?$&0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"
        		};
                // Each row has one more entry than its character set: entry i is a glyph's left
                // edge and i+1 its right edge. In font 0, '!' spans 0-8 and 'A' (position 27)
                // spans 409-429.
                charOffsets= new int [][]{
                                {0, 8, 24, 31, 38, 45, 52, 59, 71, 82, 102, 119, 132, 152, 169, 188, 209, 228, 248, 257, 276, 293, 313, 333, 353, 369, 389, 409, 429, 449, 466, 486, 502, 519, 539, 559, 567, 584, 604, 620, 647, 666, 686, 706, 726, 746, 766, 785, 805, 824, 851, 871, 891, 911},
                                {0, 26, 52, 78, 104, 130, 155, 181, 207, 218, 243, 269, 295, 333, 360, 386, 412, 438, 464, 489, 516, 541, 568, 609, 636, 661, 688, 708},
                                {0, 8, 24, 33, 41, 49, 56, 62, 71, 81, 99, 108, 121, 135, 152, 168, 186, 209, 226, 244, 262, 280, 298, 316, 334, 352, 370, 388, 405, 423, 438, 456, 473, 489, 506, 525, 534, 551, 569, 584, 606, 625, 643, 660, 679, 697, 714, 730, 748, 767, 790, 810, 826, 844, 860, 876, 889, 905, 922, 933, 949, 966, 974, 985, 1002, 1010, 1033, 1049, 1066, 1082, 1098, 1110, 1124, 1137, 1153, 1170, 1195, 1213, 1230, 1244},
                                {0, 3, 12, 15, 19, 22, 26, 30, 35, 41, 49, 56, 63, 71, 78, 87, 96, 105, 114, 121, 130, 139, 148, 157, 166, 175, 184, 193, 202, 211, 220, 229, 238, 247, 256, 265, 270, 279, 289, 297, 309, 318, 327, 336, 345, 354, 363, 372, 381, 390, 405, 414, 423, 432, 441, 450, 459, 468, 477, 484, 493, 502, 505, 510, 519, 522, 535, 544, 553, 562, 571, 578, 587, 594, 603, 612, 627, 636, 645, 654}
                };
        }

        private String[] imagePaths = { "/resimler/font0.png", "/resimler/font1.png", "/resimler/font2.png", "/resimler/font3.png"
        };
        
        /**
         * Fonts marked true uppercase their input before lookup, matching sets 0 and 1, which hold
         * no lowercase letters.
         */
        private boolean [] caseInsensitive = new boolean []{
        		true, true, false, false
        };

        /**
         * Only entry 0 is nonzero; TextPageCanvas uses it as a fixed per-character width when
         * wrapping.
         */
        private int[] fontSizes= new int [] {
                20, 0, 0, 0
        };

        private String[] charSets;
        
        private int[][] charOffsets;
        

        public final String getImagePath(int aFont) {
                return imagePaths[0];
        }

        public final int getFontSize(int aFont) {
                return fontSizes[0];
        }

        public final int indexOfChar(int aFont, String aChar){
                if(caseInsensitive[aFont]) aChar = aChar.toUpperCase();                
                // A character not in the set gives -1, which getCharOffset rejects with an index
                // exception.
                return charSets[aFont].indexOf(aChar);
        }

        public final int getCharOffset(int aFont, int aIndex) {
                return charOffsets[aFont][aIndex];
        }

        public final int getCharWidth(int aFont, int aIndex) {
                // For example, the font 0 space (position 1) is 24 - 8 = 16 pixels.
                return getCharOffset(aFont, aIndex+1)-getCharOffset(aFont, aIndex);
        }

        public final int getTextWidth(int aFont, String aString) {
                int w= 0;
                // Adds each one-character lookup, so "A!" in font 0 measures 20 + 8 = 28.
                for(int i= 0; i<aString.length(); i++)
                        w += getCharWidth(0, indexOfChar(0, aString.substring(i, i+1)));
                return w;
        }

}
