/*
 * Fills GameScreen.board with one of eight starting layouts chosen by index 0 to 7 and sets
 * boardRows and boardCols to match. Each cell is -1 for a spot off the board, 0 for a hole without
 * a peg and 1 for a peg, and every layout starts with exactly one 0. Any other index leaves board,
 * rows and columns unchanged. Byte loop counters suffice because no layout is wider or taller than
 * 9.
 */
package ui;

import game.GameScreen;

public class BoardLayouts 
{

	public static void setBoardLayout(int layout)
	{
		switch (layout)
		{		
		case 0:
			GameScreen.boardCols = 7;
			GameScreen.boardRows = 7;
			GameScreen.board = new int[GameScreen.boardRows][GameScreen.boardCols];
			// fill in boards
			for (byte b1=0;b1<GameScreen.boardRows;b1++)
				for (byte b2=0;b2<GameScreen.boardCols;b2++)
				{
					// A cell is playable if it lies in columns 2 to 4 or rows 2 to 4, a plus
					// shape; on 7x7 the four 2x2 corners drop out, giving 49 - 16 = 33 holes with
					// the center (3,3) empty.
					if ((b2 >= 2 && b2 <= 4) || (b1>= 2 && b1 <= 4))
					{
						if (b1 == 3 && b2 == 3)
						{
							GameScreen.board[b1][b2] = 0; // empty
						}
						else
						{
							GameScreen.board[b1][b2] = 1; // full	
						}
					}
					else
					{
						GameScreen.board[b1][b2] = -1;  // unused
					}
				}
			break;
		case 1:	
			GameScreen.boardCols = 8;
			GameScreen.boardRows = 8;
			GameScreen.board = new int[GameScreen.boardRows][GameScreen.boardCols];
			// fill in boards
			for (byte b1=0;b1<GameScreen.boardRows;b1++)
				for (byte b2=0;b2<GameScreen.boardCols;b2++)
				{
					// The same bands 2 to 4 on an 8x8 grid leave the cross off center: rows and
					// columns 0, 1 and 5 to 7 outside it form 25 unused cells, giving 39 holes
					// with (4,3) empty.
					if ((b2 >= 2 && b2 <= 4) || (b1>= 2 && b1 <= 4))
					{
						if (b1 == 4 && b2 == 3)
						{
							GameScreen.board[b1][b2] = 0; // empty
						}
						else
						{
							GameScreen.board[b1][b2] = 1; // full	
						}
					}
					else
					{
						GameScreen.board[b1][b2] = -1;  // unused
					}
				}
			break;			
		case 2:
			GameScreen.boardCols = 6;
			GameScreen.boardRows = 6;
			GameScreen.board = new int[GameScreen.boardRows][GameScreen.boardCols];
			// fill in boards
			for (byte b1=0;b1<GameScreen.boardRows;b1++)
				for (byte b2=0;b2<GameScreen.boardCols;b2++)
				{
					// Every cell is playable here: 36 holes, with (2,3) empty.
					if (b1 == 2 && b2 == 3)
					{
						GameScreen.board[b1][b2] = 0; // empty
					}
					else
					{
						GameScreen.board[b1][b2] = 1; // full	
					}			
				}
			break;		
		case 3:
			GameScreen.boardCols = 7;
			GameScreen.boardRows = 7;
			GameScreen.board = new int[GameScreen.boardRows][GameScreen.boardCols];
			// fill in boards
			for (byte b1=0;b1<GameScreen.boardRows;b1++)
				for (byte b2=0;b2<GameScreen.boardCols;b2++)
				{		
					// unused space
					if (((b1 == 0 || b1 == GameScreen.boardRows-1) && (b2<2 || b2>=GameScreen.boardCols-2)) ||
						((b1 == 1 || b1 == GameScreen.boardRows-2) && (b2<1 || b2>=GameScreen.boardCols-1))
					   ) 
					{
						// Rows 0 and 6 lose columns 0, 1, 5 and 6, and rows 1 and 5 lose columns 0
						// and 6, cutting stepped corners: 49 - 12 = 37 holes, with (2,3) empty.
						GameScreen.board[b1][b2] = -1; // unused
					}
					else
					{
						if (b1 == 2 && b2 == 3)
						{
							GameScreen.board[b1][b2] = 0; // empty
						}
						else
						{
							GameScreen.board[b1][b2] = 1; // full	
						}
					}						
				}			

			break;
		case 4:
			GameScreen.boardCols = 9;
			GameScreen.boardRows = 9;
			GameScreen.board = new int[GameScreen.boardRows][GameScreen.boardCols];
			// fill in boards
			for (byte b1=0;b1<GameScreen.boardRows;b1++)
				for (byte b2=0;b2<GameScreen.boardCols;b2++)
				{
					// The bands 3 to 5 on 9x9 leave four 3x3 corners unused: 81 - 36 = 45 holes,
					// with the center (4,4) empty.
					if ((b1 >= 3 && b1 <= 5 )|| (b2 >= 3 && b2 <= 5))
					{					
						if (b1 == 4 && b2 == 4)
						{
							GameScreen.board[b1][b2] = 0; // empty
						}
						else
						{
							GameScreen.board[b1][b2] = 1; // full	
						}						
					}
					else
					{
						GameScreen.board[b1][b2] = -1;  // unused
					}
				}			
			break;	
		case 5:
			GameScreen.boardRows = 7;
			GameScreen.boardCols = 7;
			GameScreen.board = new int[GameScreen.boardRows][GameScreen.boardCols];
			// fill in boards
			for (byte b1=0;b1<GameScreen.boardRows;b1++)
				for (byte b2=0;b2<GameScreen.boardCols;b2++)
				{		
					// unused space	
					if (((b1 == 0 || b1 == GameScreen.boardRows-1) && (b2<3 || b2>3)) ||
						((b1 == 1 || b1 == GameScreen.boardRows-2) && (b2<2 || b2>4)) ||
						((b1 == 2 || b1 == GameScreen.boardRows-3) && (b2<1 || b2>5)) 						
					   ) 
					{
						// Row widths go 1, 3, 5, 7, 5, 3, 1 around column 3, a diamond of 25
						// holes; row 3 matches no condition, so it is full width, and (2,3) starts
						// empty.
						GameScreen.board[b1][b2] = -1; // unused
					}
					else
					{
						if (b1 == 2 && b2 == 3)
						{
							GameScreen.board[b1][b2] = 0; // empty
						}
						else
						{
							GameScreen.board[b1][b2] = 1; // full	
						}
					}						
				}			

		break;	
		case 6:
			GameScreen.boardRows = 5;
			GameScreen.boardCols = 5;
			GameScreen.board = new int[GameScreen.boardRows][GameScreen.boardCols];
			// fill in boards
			for (byte b1=0;b1<GameScreen.boardRows;b1++)
				for (byte b2=0;b2<GameScreen.boardCols;b2++)
				{		
						// All 25 cells are playable and the corner (0,0) is the empty hole.
						if (b1 == 0 && b2 == 0)
						{
							GameScreen.board[b1][b2] = 0; // empty
						}
						else
						{
							GameScreen.board[b1][b2] = 1; // full	
						}
								
				}			

		break;				
		case 7:
			GameScreen.boardRows = 9;
			GameScreen.boardCols = 9;
			GameScreen.board = new int[GameScreen.boardRows][GameScreen.boardCols];

			// fill in boards
			for (byte b1=0;b1<GameScreen.boardRows;b1++)
				for (byte b2=0;b2<GameScreen.boardCols;b2++)
				{
					// unused spot
					if (((b1 == 0 || b1 == GameScreen.boardRows-1) && (b2<4 || b2>4)) ||	
						((b1 == 1 || b1 == GameScreen.boardRows-2) && (b2<3 || b2>5)) ||
						((b1 == 2 || b1 == GameScreen.boardRows-3) && (b2<2 || b2>6)) ||
						((b1 == 3 || b1 == GameScreen.boardRows-4) && (b2<1 || b2>7)) 
					  )
					{
						// Rows widen by two per step toward row 4, giving 1+3+5+7+9+7+5+3+1 = 41
						// holes in a diamond with the center (4,4) empty.
						GameScreen.board[b1][b2] = -1;  // unused
					}
					else
					{
						if (b1 == 4 && b2 == 4)
						{
							GameScreen.board[b1][b2] = 0; // empty
						}
						else
						{
							GameScreen.board[b1][b2] = 1; // full	
						}					
					}
				}			

				
		break;		
		}				
	}
}
