/*
 * Loads one level's tile grid from a packed resource and answers drawing and per-cell flag queries
 * on it, next to a hard-coded table of three-int rows for each level. setLevel sets the order:
 * loadMap replaces tiles, mapWidth and mapHeight, then getLevelData picks the table by stage
 * (level + 1) / 2 and by level. After that, nextEntry returns to 1 and level is stored for
 * drawBackground. The draw and query methods read the grid at 16 px per cell, so they need a
 * successful load first. The flag queries check both bounds, while drawTiles checks only columns.
 */
package mouse;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

/**
 * Tile grid for one level plus the fixed per-level placement tables. Each cell is a SheetFrame
 * whose three flags, read from the map file, answer isOpen, isBlocked and hasSpike.
 */
public class TileMap {
  /**
   * These codes and sizes are not read by the methods here, which use the literal 16 as cell size,
   * so changing TILE_PIXELS or TILE_SOLID alters nothing in this class.
   */
  static final int TILE_EMPTY = 0;
  static final int TILE_WALL = 1;
  static final int TILE_DOOR = 2;
  static final int TILE_STAIR = 3;
  static final int TILE_HOLE = 4;

  static final int TILE_BOX = 5;
  static final int TILE_PLATE = 6;
  static final int TILE_TRAP = 7;
  static final int TILE_EXIT = 8;
  static final int TILE_ROCK = 9;
  static final int TILE_BRIDGE = 10;
  static final int TILE_PORTAL = 11;
  static final int TILE_CHEST = 12;
  static final int TILE_KEY = 13;
  static final int TILE_SWITCH = 14;
  static final int TILE_GATE = 15;
  static final int TILE_WATER = 16;
  static final int TILE_ICE = 17;
  static final int TILE_FIRE = 18;
  static final int TILE_SPIKE = 19;
  static final int TILE_PIXELS = 16;
  static final int TILE_SOLID = 16;

  /**
   * Grid size in tiles, 0 until loadMap reads a header; the flag queries bound on these, so they
   * must agree with tiles.
   */
  int mapWidth = 0;
  int mapHeight = 0;

  /**
   * Level last given to setLevel; drawBackground uses its parity to shift the background image.
   */
  int level = 0;
  /**
   * Indexed [row][col]. It is null before the first load and after a failed one, since loadMap
   * clears it first.
   */
  SheetFrame[][] tiles;
  /**
   * Rows of three ints for the current level, or null when getLevelData has no table for it.
   */
  int[][] levelData;
  /**
   * setLevel resets this to 1, the index just past each table's first row.
   */
  int nextEntry = 1;

  /**
   * The map loads before the table is chosen, and a failed load still lets levelData, nextEntry
   * and level change. Example: level 4 gives stage (4 + 1) / 2 = 2, so getLevelData(2, 4) returns
   * the level 4 table.
   */
  void setLevel(int level) {
    this.loadMap(level);
    this.levelData = getLevelData((level + 1) / 2, level);
    this.nextEntry = 1;
    this.level = level;
  }

  /**
   * Covers cols × rows cells from startCol, startRow, each drawn at its world pixel position col ×
   * 16, row × 16, so the caller's Graphics translation decides where it lands. Off-map columns are
   * skipped, but rows are not checked, so startRow through startRow + rows − 1 must lie inside the
   * map.
   */
  void drawTiles(Graphics g, int startCol, int startRow, int cols, int rows) {
    for (int row = startRow; row < startRow + rows; ++row) {
      for (int col = startCol; col < startCol + cols; ++col) {
        if (col >= 0 && col < this.mapWidth) {
          this.tiles[row][col].drawFrame(g, col * 16, row * 16);
        }
      }
    }
  }

  /**
   * Draws 13 strips, each 16 px wide and 176 px tall and clipped to its own cell, covering columns
   * startCol − 1 through startCol + 11.
   */
  void drawBackground(Graphics g, int startCol, int y) {
    for (int i = 0; i < 13; ++i) {
      g.setClip(-16 + (startCol + i) * 16, y, 16, 176);
      // The image shifts 16 px left on even levels: level 1 gives (0 % 2) × 16 = 0 and level 2
      // gives 16. Level 0 gives −1 % 2 = −1 in Java, which shifts it 16 px right.
      g.drawImage(GameMIDlet.mapBgImage, -16 + (startCol + i) * 16 - (this.level - 1) % 2 * 16, y, Graphics.TOP | Graphics.LEFT);
    }
  }

  /**
   * True when the cell has its open flag. The bottom row is excluded (row ≤ mapHeight − 2), and
   * any cell off the map reports false.
   */
  boolean isOpen(int col, int row) {
    if (col >= 0 && col <= this.mapWidth - 1 && row >= 0 && row <= this.mapHeight - 2) {
      return this.tiles[row][col].open;
    } else {
      return false;
    }
  }

  /**
   * Reads the blocked flag. Unlike isOpen and hasSpike, the bottom row is included here. Off-map
   * cells are not blocked.
   */
  boolean isBlocked(int col, int row) {
    if (col >= 0 && col <= this.mapWidth - 1 && row >= 0 && row <= this.mapHeight - 1) {
      return this.tiles[row][col].blocked;
    } else {
      return false;
    }
  }

  /**
   * Reads the spike flag over the same range as isOpen, so the bottom row and off-map cells
   * report false.
   */
  boolean hasSpike(int col, int row) {
    if (col >= 0 && col <= this.mapWidth - 1 && row >= 0 && row <= this.mapHeight - 2) {
      return this.tiles[row][col].spike;
    } else {
      return false;
    }
  }

  /**
   * Matches on stage first, then level. Only the pairs (1, 1), (1, 2), (2, 3), (2, 4), (3, 5) and
   * (3, 6) return a table; every other pair reaches the null at the end. Through setLevel, levels
   * 1 to 6 each reach their own table, and any other level, including 0, gets null. Each call
   * builds a new array, so a caller may alter the rows without affecting later calls.
   */
  public int[][] getLevelData(int stage, int level) {
    switch (stage) {
    case 1:
        // Each row holds three ints. In every table the rows are ordered by the first value and,
        // on ties, by the second. The first row is the only one whose third value is 0.
        if (level == 1)
            return new int[][]{
                    {1, 8, 0},
                    {9, 8, 9},
                    {12, 7, 4},
                    {13, 4, 9},
                    {13, 9, 9},
                    {14, 9, 10},
                    {17, 7, 9},
                    {20, 9, 7},
                    {21, 7, 4},
                    {24, 2, 9},
                    {25, 7, 7},
                    {26, 4, 9},
                    {28, 3, 2},
                    {28, 9, 10},
                    {29, 9, 14},
                    {30, 7, 9},
                    {32, 5, 9},
                    {35, 3, 9},
                    {36, 5, 1},
                    {36, 8, 9},
                    {38, 5, 14},
                    {38, 9, 10},
                    {40, 5, 9},
                    {41, 1, 9},
                    {41, 4, 2},
                    {45, 2, 4},
                    {45, 9, 1},
                    {46, 1, 8},
                    {47, 8, 9},
                    {47, 9, 9},
                    {49, 2, 7},
                    {49, 9, 1},
                    {51, 1, 2},
                    {51, 7, 9},
                    {55, 7, 4},
                    {56, 3, 9},
                    {56, 7, 14},
                    {58, 4, 9},
                    {59, 9, 1},
                    {60, 7, 9},
                    {63, 3, 9},
                    {63, 9, 4},
                    {64, 5, 1},
                    {67, 3, 4},
                    {68, 1, 9},
                    {69, 3, 7},
                    {69, 9, 10},
                    {70, 7, 9},
                    {71, 8, 9},
                    {72, 3, 2},
                    {72, 9, 14},
                    {74, 9, 1},
                    {75, 1, 4},
                    {76, 9, 14},
                    {77, 5, 4},
                    {78, 1, 7},
                    {78, 9, 10},
                    {80, 5, 1},
                    {81, 1, 4},
                    {82, 4, 9},
                    {82, 7, 4},
                    {84, 1, 1},
                    {84, 5, 9},
                    {84, 7, 7},
                    {85, 1, 2},
                    {85, 9, 10},
                    {86, 3, 8},
                    {88, 5, 2},
                    {88, 7, 9},
                    {89, 7, 9}
            };
        // Reached when stage 1 was given a level other than 1; any level besides 1 or 2 falls to
        // the break and then to null.
        if (level==2)
        {
          return new int[][]{
                  {0, 8, 0},
                  {4, 4, 9},
                  {4, 9, 9},
                  {5, 9, 4},
                  {7, 6, 1},
                  {8, 9, 7},
                  {9, 2, 7},
                  {9, 6, 9},
                  {10, 8, 9},
                  {11, 0, 9},
                  {11, 9, 14},
                  {12, 0, 9},
                  {13, 2, 4},
                  {14, 9, 10},
                  {15, 0, 9},
                  {16, 0, 9},
                  {16, 7, 4},
                  {17, 4, 9},
                  {17, 9, 1},
                  {18, 2, 7},
                  {18, 5, 4},
                  {20, 0, 9},
                  {20, 9, 7},
                  {21, 7, 9},
                  {22, 1, 2},
                  {22, 2, 9},
                  {23, 9, 14},
                  {24, 5, 2},
                  {24, 6, 9},
                  {24, 9, 10},
                  {28, 2, 7},
                  {30, 0, 9},
                  {31, 0, 9},
                  {31, 7, 9},
                  {32, 2, 4},
                  {32, 5, 1},
                  {32, 9, 10},
                  {34, 0, 9},
                  {35, 0, 9},
                  {35, 9, 9},
                  {36, 4, 9},
                  {36, 9, 4},
                  {37, 2, 1},
                  {39, 7, 1},
                  {40, 2, 9},
                  {41, 4, 2},
                  {41, 9, 1},
                  {43, 9, 9},
                  {44, 7, 4},
                  {45, 9, 14},
                  {46, 7, 7},
                  {47, 2, 1},
                  {47, 9, 1},
                  {48, 4, 9},
                  {48, 5, 4},
                  {49, 0, 9},
                  {50, 0, 9},
                  {50, 7, 9},
                  {52, 8, 9},
                  {52, 9, 10},
                  {53, 0, 9},
                  {54, 0, 9},
                  {54, 6, 1},
                  {55, 5, 9},
                  {56, 2, 7},
                  {56, 8, 9},
                  {59, 1, 2},
                  {61, 3, 9},
                  {63, 2, 9},
                  {65, 0, 9},
                  {65, 6, 4},
                  {66, 0, 9},
                  {66, 2, 4},
                  {66, 8, 9},
                  {67, 4, 4},
                  {67, 9, 10},
                  {68, 4, 9},
                  {69, 0, 9},
                  {69, 2, 1},
                  {69, 7, 9},
                  {70, 0, 9},
                  {71, 4, 1},
                  {71, 9, 10},
                  {72, 0, 8},
                  {72, 8, 9},
                  {74, 8, 9},
                  {75, 8, 9},
                  {76, 1, 2},
                  {87, 8, 12}
          };
        }
        break;
    case 2:
        // Stage 2 holds levels 3 and 4; another level here breaks out and returns null.
        if (level == 3)
            return new int[][]{
                    {0, 6, 0},
                    {3, 3, 9},
                    {4, 7, 1},
                    {6, 2, 11},
                    {6, 5, 9},
                    {9, 7, 6},
                    {10, 5, 9},
                    {10, 7, 18},
                    {12, 1, 9},
                    {12, 7, 7},
                    {13, 1, 9},
                    {15, 3, 9},
                    {16, 5, 9},
                    {16, 7, 18},
                    {17, 7, 6},
                    {19, 2, 11},
                    {20, 3, 9},
                    {20, 7, 1},
                    {23, 4, 9},
                    {23, 7, 9},
                    {24, 7, 3},
                    {26, 4, 9},
                    {26, 6, 1},
                    {29, 5, 9},
                    {29, 7, 3},
                    {30, 2, 11},
                    {31, 7, 7},
                    {32, 3, 9},
                    {34, 7, 1},
                    {35, 3, 9},
                    {35, 7, 9},
                    {37, 4, 9},
                    {39, 7, 6},
                    {40, 3, 11},
                    {41, 4, 9},
                    {44, 7, 1},
                    {45, 10, 17},
                    {46, 3, 9},
                    {48, 4, 9},
                    {50, 4, 9},
                    {51, 2, 11},
                    {52, 4, 9},
                    {55, 5, 9},
                    {56, 7, 1},
                    {57, 4, 9},
                    {59, 7, 6},
                    {60, 7, 7},
                    {61, 2, 11},
                    {62, 7, 9},
                    {64, 4, 9},
                    {64, 7, 3},
                    {66, 7, 9},
                    {67, 4, 9},
                    {68, 6, 9},
                    {69, 5, 9},
                    {69, 7, 3},
                    {71, 0, 9},
                    {71, 3, 7},
                    {72, 7, 9},
                    {74, 7, 6},
                    {75, 4, 9},
                    {76, 7, 18},
                    {78, 4, 9},
                    {81, 4, 9},
                    {81, 7, 6},
                    {82, 7, 18},
                    {83, 3, 11},
                    {83, 5, 9},
                    {87, 5, 9},
                    {88, 5, 9}
            };
        else if (level == 4)
            return new int[][]{
                    {0, 6, 0},
                    {1, 7, 14},
                    {2, 5, 9},
                    {3, 4, 9},
                    {3, 9, 9},
                    {5, 9, 6},
                    {6, 1, 9},
                    {6, 7, 1},
                    {7, 5, 9},
                    {7, 9, 9},
                    {8, 3, 19},
                    {9, 0, 11},
                    {9, 1, 9},
                    {9, 3, 1},
                    {9, 7, 9},
                    {11, 3, 7},
                    {11, 5, 9},
                    {11, 10, 19},
                    {12, 10, 19},
                    {14, 4, 9},
                    {15, 6, 1},
                    {17, 3, 9},
                    {17, 9, 3},
                    {18, 2, 11},
                    {18, 8, 9},
                    {19, 6, 19},
                    {20, 4, 9},
                    {20, 9, 1},
                    {21, 6, 6},
                    {21, 9, 7},
                    {23, 5, 9},
                    {23, 6, 14},
                    {26, 6, 9},
                    {27, 2, 9},
                    {27, 7, 6},
                    {29, 2, 11},
                    {29, 4, 1},
                    {29, 7, 9},
                    {31, 2, 9},
                    {31, 7, 1},
                    {32, 6, 9},
                    {32, 8, 19},
                    {34, 8, 14},
                    {35, 6, 9},
                    {37, 7, 14},
                    {39, 2, 9},
                    {40, 5, 9},
                    {40, 6, 6},
                    {40, 7, 1},
                    {40, 9, 7},
                    {41, 0, 8},
                    {42, 0, 11},
                    {42, 2, 6},
                    {43, 4, 9},
                    {43, 9, 1},
                    {45, 2, 7},
                    {45, 7, 6},
                    {46, 7, 19},
                    {46, 9, 9},
                    {47, 9, 9},
                    {48, 7, 7},
                    {48, 9, 6},
                    {49, 2, 9},
                    {49, 4, 1},
                    {51, 7, 3},
                    {52, 5, 9},
                    {53, 2, 11},
                    {54, 8, 9},
                    {56, 6, 14},
                    {57, 4, 9},
                    {57, 8, 9},
                    {57, 9, 7},
                    {58, 5, 6},
                    {58, 6, 3},
                    {59, 1, 9},
                    {59, 4, 9},
                    {60, 8, 19},
                    {61, 1, 9},
                    {61, 8, 19},
                    {62, 0, 11},
                    {62, 5, 9},
                    {62, 8, 6},
                    {63, 6, 9},
                    {64, 2, 1},
                    {64, 8, 7},
                    {66, 7, 9},
                    {69, 6, 9},
                    {69, 8, 6},
                    {71, 5, 9},
                    {72, 4, 9},
                    {72, 8, 1},
                    {74, 2, 11},
                    {76, 4, 8},
                    {87, 7, 13}
            };
        break;
    case 3:
        // Stage 3 holds levels 5 and 6, with the same fallthrough to null otherwise.
        if (level == 5)
            return new int[][]{
                    {0, 6, 0},
                    {2, 6, 9},
                    {5, 2, 9},
                    {5, 4, 1},
                    {6, 7, 19},
                    {7, 2, 11},
                    {7, 7, 6},
                    {8, 6, 9},
                    {9, 2, 9},
                    {12, 4, 7},
                    {12, 6, 1},
                    {12, 7, 6},
                    {14, 0, 9},
                    {14, 5, 9},
                    {16, 0, 11},
                    {17, 6, 9},
                    {17, 7, 6},
                    {18, 1, 9},
                    {19, 6, 9},
                    {21, 7, 1},
                    {22, 4, 9},
                    {23, 4, 9},
                    {26, 0, 11},
                    {26, 5, 9},
                    {26, 7, 6},
                    {29, 7, 7},
                    {31, 5, 9},
                    {33, 1, 7},
                    {33, 7, 3},
                    {34, 0, 11},
                    {36, 3, 9},
                    {39, 0, 9},
                    {39, 3, 9},
                    {39, 7, 4},
                    {42, 3, 9},
                    {46, 3, 9},
                    {47, 4, 3},
                    {48, 3, 9},
                    {49, 1, 11},
                    {49, 7, 19},
                    {51, 7, 9},
                    {53, 4, 9},
                    {55, 6, 4},
                    {58, 5, 19},
                    {58, 7, 3},
                    {59, 1, 11},
                    {60, 5, 9},
                    {61, 2, 9},
                    {61, 6, 3},
                    {63, 4, 7},
                    {64, 7, 6},
                    {65, 2, 9},
                    {65, 9, 9},
                    {67, 0, 11},
                    {67, 7, 9},
                    {68, 2, 19},
                    {68, 5, 7},
                    {68, 9, 9},
                    {69, 7, 1},
                    {71, 0, 9},
                    {72, 7, 9},
                    {74, 5, 9},
                    {74, 7, 3},
                    {76, 1, 9},
                    {77, 1, 9},
                    {77, 5, 6},
                    {79, 7, 4},
                    {81, 3, 9},
                    {82, 4, 6},
                    {83, 1, 11},
                    {83, 3, 9},
                    {84, 7, 19},
                    {87, 5, 9},
                    {88, 3, 8},
                    {89, 7, 9}
            };
        else if (level==6)
            return new int[][]{
                    {0, 6, 0},
                    {1, 9, 9},
                    {2, 6, 9},
                    {3, 6, 9},
                    {4, 9, 14},
                    {5, 9, 6},
                    {6, 7, 9},
                    {7, 3, 9},
                    {9, 4, 19},
                    {10, 1, 11},
                    {10, 6, 9},
                    {10, 9, 3},
                    {12, 0, 9},
                    {12, 4, 7},
                    {13, 6, 9},
                    {13, 9, 9},
                    {15, 6, 9},
                    {15, 9, 1},
                    {16, 7, 9},
                    {17, 5, 11},
                    {19, 6, 9},
                    {19, 9, 6},
                    {21, 8, 9},
                    {21, 9, 1},
                    {22, 6, 4},
                    {23, 2, 9},
                    {23, 9, 9},
                    {24, 6, 1},
                    {25, 2, 9},
                    {25, 7, 19},
                    {25, 9, 3},
                    {26, 0, 11},
                    {26, 4, 7},
                    {26, 9, 7},
                    {27, 4, 1},
                    {28, 6, 9},
                    {29, 9, 9},
                    {30, 9, 6},
                    {32, 6, 9},
                    {33, 3, 7},
                    {33, 9, 14},
                    {35, 9, 3},
                    {36, 1, 11},
                    {36, 6, 6},
                    {38, 3, 9},
                    {38, 6, 1},
                    {39, 4, 9},
                    {39, 9, 7},
                    {40, 6, 9},
                    {41, 1, 9},
                    {41, 7, 19},
                    {41, 9, 4},
                    {42, 1, 11},
                    {43, 1, 9},
                    {43, 4, 1},
                    {43, 7, 9},
                    {45, 5, 9},
                    {46, 7, 1},
                    {46, 9, 9},
                    {48, 9, 6},
                    {49, 5, 9},
                    {52, 9, 9},
                    {53, 7, 9},
                    {55, 7, 1},
                    {56, 1, 11},
                    {56, 5, 4},
                    {57, 1, 9},
                    {57, 7, 9},
                    {57, 9, 19},
                    {58, 3, 6},
                    {59, 3, 7},
                    {59, 5, 1},
                    {59, 8, 9},
                    {59, 9, 14},
                    {62, 4, 9},
                    {62, 8, 9},
                    {63, 6, 1},
                    {63, 9, 1},
                    {64, 8, 9},
                    {65, 4, 9},
                    {65, 6, 7},
                    {66, 2, 11},
                    {66, 7, 9},
                    {67, 9, 4},
                    {69, 6, 9},
                    {71, 4, 9},
                    {72, 4, 8},
                    {72, 9, 6},
                    {73, 8, 9},
                    {74, 7, 9},
                    {75, 7, 9},
                    {86, 3, 5}
            };
        break;

    // Stage 0, which comes from level 0, and any stage above 3 end here.
    default:
        break;
    }

    // Returned for every stage and level pair without a table; setLevel stores it in levelData
    // unchanged.
    return null;
  }

  void update() {
  }


  /**
   * Reads /map/map<mapIndex>.map as a header of width then height in tiles, followed by two bytes
   * per tile in row-major order: a frame byte, then a flag byte. tiles is cleared first and set
   * only after the whole grid is built, so a missing resource, a short file or a bad size leaves
   * it null. mapWidth and mapHeight may still hold the new header values.
   */
  void loadMap(int mapIndex) {
    this.tiles = null;
    System.out.println("getMap!:  " + mapIndex);
    InputStream stream = null;

    try {
      // getResourceAsStream returns null for a missing resource instead of throwing, so that case
      // fails at the first readFully in the next block and is caught there.
      stream = this.getClass().getResourceAsStream("/map/map" + mapIndex + ".map");
    } catch (Exception e) {
      e.printStackTrace();
      System.out.println("rec  error!!");
    }

    try {
      // header: width and height in tiles, then two bytes per tile
      byte[] header = new byte[2];
      new DataInputStream(stream).readFully(header);
      // Bytes are signed, so each size must be 0 to 127; a header byte of 128 or more reads as
      // negative, and allocating the arrays below then throws.
      this.mapWidth = header[0];
      this.mapHeight = header[1];
      // Example: a 90 × 11 map needs 2 × 90 × 11 = 1980 data bytes, and readFully throws
      // EOFException if the file holds fewer.
      byte[] data = new byte[2 * this.mapWidth * this.mapHeight];
      // A second DataInputStream on the same stream carries on where the first stopped, because
      // DataInputStream keeps no buffer of its own.
      new DataInputStream(stream).readFully(data);
      SheetFrame[][] map = new SheetFrame[this.mapHeight][this.mapWidth];
      int frame = 0;
      int openBit = 0;
      int blockedBit = 0;
      int spikeBit = 0;
      int tileByte = 0;
      int flags = 0;

      for (int row = 0; row < this.mapHeight; ++row) {
        for (int col = 0; col < this.mapWidth; ++col) {
          // The cell at row r, column c starts at byte 2 × (r × mapWidth + c). With mapWidth 90,
          // row 2, column 5 reads its frame from byte 370 and its flags from 371. Frame bytes
          // above 127 become negative frames.
          tileByte = data[row * 2 * this.mapWidth + 2 * col];
          flags = data[row * 2 * this.mapWidth + 2 * col + 1];
          frame = tileByte;
          // In the flag byte, bits 7, 6 and 5 become open, blocked and spike.
          openBit = (flags & 128) >> 7;
          // Masking the sign-extended value still tests one bit: a flag byte 0xC0 reads as −64,
          // and −64 & 128 = 128 and −64 & 64 = 64 set open and blocked, while −64 & 32 = 0 leaves
          // spike off. The low five bits are ignored.
          blockedBit = (flags & 64) >> 6;
          spikeBit = (flags & 32) >> 5;
          SheetFrame tile = new SheetFrame();
          tile.frame = frame;
          tile.open = openBit != 0;
          tile.blocked = blockedBit != 0;
          tile.spike = spikeBit != 0;
          map[row][col] = tile;
        }
      }

      // map[0] needs at least one row; with a height of 0 this throws, the catch runs, and tiles
      // stays null.
      System.out.println("\n mapTemp h:" + map.length + "mapTemp w:" + map[0].length);
      this.tiles = map;
    } catch (Exception e) {
      e.printStackTrace();
      System.out.println("map data error!!");
    } finally {
      try {
        // Runs on both success and failure; when the resource was missing, close on null throws
        // and the empty catch absorbs it.
        stream.close();
      } catch (Exception e) {
      }
    }

  }
}
