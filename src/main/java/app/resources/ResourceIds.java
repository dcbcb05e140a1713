/*
 * Holds fixed tables of integer attribute ids as static arrays, plus int constants that name
 * positions inside many of those arrays. A caller reaches one id by pairing an array with the
 * constant of matching prefix, so colorAttrIds[colorAttrIdsIndex1] yields 2130969226. The class
 * declares no methods and no instance state, and being abstract it cannot be instantiated
 * directly, so every member is read through the class name. The arrays are built when the class is
 * first initialized, while the int constants are compile-time constants copied into the code that
 * uses them. Each array lists its values in ascending order, and many ids recur across arrays at
 * different positions, so an index constant is meaningful only with its own array.
 */
package app.resources;

/**
 * Attribute id arrays, followed by the positions of single attributes inside those arrays.
 */
public abstract class ResourceIds {

  /**
   * Nine ascending ids. Its value 2130969051 sits at position 3 here but at position 2 in
   * textAttrIds and 4 in tabLayoutAttrIds, so a value's place in one array says nothing about its
   * place in another. Because final fixes only the array reference, an element assigned anywhere
   * changes what every reader of this field sees.
   */
  public static final int[] themeAttrIds = new int[] {16842964, 16843919, 16844096, 2130969051, 2130969083,
      2130969406, 2130969407, 2130969408, 2130969855};

  /**
   * Four ids, so valid positions are 0 to 3; reading position 4 or beyond throws
   * ArrayIndexOutOfBoundsException.
   */
  public static final int[] viewAttrIds = new int[] {2130969845, 2130969846, 2130969850, 2130969851};

  /**
   * Three ids climbing by one from 2130969402. Since entries are reached by position, removing the
   * middle value would move 2130969404 from position 2 to position 1.
   */
  public static final int[] buttonAttrIds = new int[] {2130969402, 2130969403, 2130969404};

  /**
   * Holds 28 ids at positions 0 to 27. The opening runs climb by one (2130968673 to 2130968678,
   * then 2130968680 to 2130968690), so a new id has to go where its value falls, not at the end,
   * to keep the ascending order.
   */
  public static final int[] layoutAttrIds = new int[] {2130968649, 2130968662, 2130968673, 2130968674, 2130968675,
      2130968676, 2130968677, 2130968678, 2130968680, 2130968681, 2130968682, 2130968683, 2130968684, 2130968685,
      2130968686, 2130968687, 2130968688, 2130968689, 2130968690, 2130969243, 2130969244, 2130969327, 2130969514,
      2130969518, 2130969605, 2130969607, 2130970123, 2130970124};

  /**
   * Holds 18 ids, positions 0 to 17; the colorAttrIdsIndex constants cover positions 1 to 17. For
   * example colorAttrIdsIndex17 reaches the last entry, 2130970147, while position 0 holds
   * 16843065.
   */
  public static final int[] colorAttrIds = new int[] {16843065, 2130969226, 2130969268, 2130969271, 2130969276,
      2130969530, 2130969783, 2130969785, 2130970065, 2130970068, 2130970085, 2130970135, 2130970136, 2130970137,
      2130970143, 2130970145, 2130970146, 2130970147};

  /**
   * Seventeen ids. The run 2130969117 to 2130969123 fills positions 3 to 9, so position p in that
   * stretch holds 2130969114 + p; position 3 gives 2130969117.
   */
  public static final int[] textAttrIds = new int[] {2130968626, 2130968671, 2130969051, 2130969117, 2130969118,
      2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969230, 2130969524, 2130969596, 2130969625,
      2130969627, 2130969628, 2130969703};

  /**
   * Five ids; its final pair, 2130969759 and 2130969770, recurs in many arrays here and by itself
   * forms rangeAttrIds.
   */
  public static final int[] dimenAttrIds = new int[] {16843072, 2130968914, 2130969289, 2130969759, 2130969770};

  /**
   * Holds 27 ids at positions 0 to 26. imageAttrIdsIndex24 reaches 2130969759, position 25 holds
   * 2130969770, and imageAttrIdsIndex26 reaches the last value, 2130969782.
   */
  public static final int[] imageAttrIds = new int[] {16843039, 16843040, 16843840, 2130968671, 2130968697,
      2130968700, 2130968701, 2130968702, 2130968703, 2130968704, 2130968705, 2130968706, 2130968708, 2130968709,
      2130968710, 2130968711, 2130969202, 2130969447, 2130969448, 2130969449, 2130969625, 2130969627, 2130969628,
      2130969632, 2130969759, 2130969770, 2130969782};

  /**
   * Eleven ids forming one unbroken run from 2130968762 to 2130968772, so position p holds
   * 2130968762 + p; rowAttrIdsIndex0 reaches 2130968762.
   */
  public static final int[] rowAttrIds = new int[] {2130968762, 2130968763, 2130968764, 2130968765, 2130968766,
      2130968767, 2130968768, 2130968769, 2130968770, 2130968771, 2130968772};

  /**
   * Holds 44 ids at positions 0 to 43. The first eight are the values below 2130968782, so
   * actionBarAttrIdsIndex8 reaches 2130968782 and actionBarAttrIdsIndex43 reaches the last value,
   * 2130969995.
   */
  public static final int[] actionBarAttrIds = new int[] {16842804, 16842901, 16842904, 16842923, 16843039,
      16843087, 16843237, 16844144, 2130968782, 2130968783, 2130968787, 2130968788, 2130968791, 2130968792,
      2130968793, 2130968795, 2130968796, 2130968797, 2130968798, 2130968799, 2130968800, 2130968801, 2130968806,
      2130968807, 2130968808, 2130968810, 2130968825, 2130968826, 2130968827, 2130968828, 2130968829, 2130968830,
      2130968831, 2130969069, 2130969193, 2130969227, 2130969247, 2130969252, 2130969714, 2130969759, 2130969770,
      2130969788, 2130969980, 2130969995};

  /**
   * Seven ids. 2130969756 sits at position 4 both here and in tooltipAttrIds, but 2130969813 is at
   * position 6 here and 7 there, so constants from one of these arrays cannot stand in for the
   * other.
   */
  public static final int[] menuAttrIds = new int[] {2130968781, 2130968802, 2130968803, 2130968804, 2130969756,
      2130969812, 2130969813};

  public static final int[] toolbarAttrIds = new int[] {2130969267, 2130969270, 2130969272, 2130969274,
      2130969275};

  /**
   * Two ids; spinnerAttrIdsIndex0 and spinnerAttrIdsIndex1 reach 2130968821 and 2130968824.
   */
  public static final int[] spinnerAttrIds = new int[] {2130968821, 2130968824};

  /**
   * Three ids; its middle value 2130969483 is also the single entry of checkedAttrIds, at position
   * 1 here but 0 there.
   */
  public static final int[] switchAttrIds = new int[] {2130968822, 2130969483, 2130969757};

  /**
   * Holds 33 ids at positions 0 to 32, including an unbroken run from 2130969094 to 2130969104 at
   * positions 7 to 17.
   */
  public static final int[] preferenceAttrIds = new int[] {2130968837, 2130968838, 2130968839, 2130968840,
      2130968841, 2130968842, 2130968956, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099,
      2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969116, 2130969195, 2130969517, 2130969736,
      2130969738, 2130969856, 2130969867, 2130969869, 2130970032, 2130970034, 2130970035, 2130970042, 2130970043,
      2130970046, 2130970049};

  public static final int[] checkboxAttrIds = new int[] {2130969338, 2130969339};

  /**
   * Three ids, each also present in imageAttrIds, at positions 3, 20 and 23 there instead of 0, 1
   * and 2.
   */
  public static final int[] radioAttrIds = new int[] {2130968671, 2130969625, 2130969632};

  public static final int[] seekBarAttrIds = new int[] {2130968836, 2130969051, 2130969106, 2130969107,
      2130969227, 2130969788, 2130969801};

  /**
   * Two adjacent ids; 2130968698 at position 0 is also the single entry of chipAttrIds.
   */
  public static final int[] progressAttrIds = new int[] {2130968698, 2130968699};

  /**
   * Seventeen ids at positions 0 to 16; tabLayoutAttrIdsIndex4 reaches 2130969051 and
   * tabLayoutAttrIdsIndex16 reaches the last value, 2130970117.
   */
  public static final int[] tabLayoutAttrIds = new int[] {16842766, 2130968671, 2130968672, 2130968715,
      2130969051, 2130969069, 2130969124, 2130969125, 2130969227, 2130969245, 2130969516, 2130969675, 2130969714,
      2130969759, 2130969770, 2130969788, 2130970117};

  public static final int[] chipAttrIds = new int[] {2130968698};

  /**
   * Five ids; its last four, 2130969445 and 2130969447 to 2130969449, also open expandAttrIds in
   * the same order, one position earlier there.
   */
  public static final int[] badgeIdsUnused = new int[] {2130968671, 2130969445, 2130969447, 2130969448,
      2130969449};

  public static final int[] dialogAttrIds = new int[] {2130969240, 2130969411};

  /**
   * Nine ids in an unbroken run from 2130969173 to 2130969181, so gradientAttrIdsIndexN reaches
   * 2130969173 + N; gradientAttrIdsIndex8 gives 2130969181.
   */
  public static final int[] gradientAttrIds = new int[] {2130969173, 2130969174, 2130969175, 2130969176,
      2130969177, 2130969178, 2130969179, 2130969180, 2130969181};

  public static final int[] searchAttrIds = new int[] {16843017, 16843264, 2130969197};

  public static final int[] expandAttrIds = new int[] {2130969445, 2130969447, 2130969448, 2130969449,
      2130969625, 2130969627, 2130969628, 2130969630, 2130969632};

  public static final int[] gridAttrIds = new int[] {2130969266, 2130969273, 2130970081, 2130970083, 2130970084};

  /**
   * Length one, so 0 is its only valid position.
   */
  public static final int[] cardAttrIds = new int[] {2130969880};

  public static final int[] labelAttrIds = new int[] {2130969852};

  public static final int[] fabAttrIds = new int[] {2130969528, 2130969677};

  /**
   * Seven ids. 2130969271 and 2130969530 sit at positions 3 and 5 here, as in colorAttrIds, yet
   * 2130969785 is at 6 here and 7 there.
   */
  public static final int[] listAttrIds = new int[] {2130968923, 2130968924, 2130968939, 2130969271, 2130969275,
      2130969530, 2130969785};

  /**
   * Five ids at positions 0 to 4; badgeAttrIdsIndex4 reaches the highest, 2130968671.
   */
  public static final int[] badgeAttrIds = new int[] {2130968664, 2130968665, 2130968666, 2130968667,
      2130968671};

  /**
   * Six ids climbing by one from 2130969450, so position p holds 2130969450 + p.
   */
  public static final int[] marginAttrIds = new int[] {2130969450, 2130969451, 2130969452, 2130969453,
      2130969454, 2130969455};

  public static final int[] navAttrIds = new int[] {16843296, 16843916, 2130969043, 2130969807, 2130969808,
      2130969809, 2130969810};

  /**
   * Holds 28 ids at positions 0 to 27; sliderAttrIdsIndex27 reaches 2130970048. Positions 2 to 5
   * hold 16843191 to 16843194, the same four values that fill positions 0 to 3 of pathAttrIds.
   */
  public static final int[] sliderAttrIds = new int[] {16842964, 16843014, 16843191, 16843192, 16843193,
      16843194, 16843237, 2130968671, 2130968672, 2130968968, 2130969051, 2130969246, 2130969248, 2130969250,
      2130969251, 2130969253, 2130969254, 2130969615, 2130969714, 2130969749, 2130969750, 2130969751, 2130969752,
      2130969759, 2130969770, 2130969858, 2130969859, 2130970048};

  /**
   * Eight ids; stateAttrIdsIndex4 reaches 2130969616, which is also the only entry of
   * badgeTextAttrIds.
   */
  public static final int[] stateAttrIds = new int[] {16842766, 16843027, 2130968749, 2130969278, 2130969616,
      2130969620, 2130969759, 2130969770};

  /**
   * Its contents equal radioGroupAttrIds, yet the two fields are separate array objects: comparing
   * them with == gives false, and an element written into one leaves the other unchanged.
   */
  public static final int[] stepAttrIds = new int[] {2130969400, 2130969401};

  /**
   * Eight ids; tooltipAttrIdsIndex2 reaches 2130968780 and tooltipAttrIdsIndex7 reaches
   * 2130969813.
   */
  public static final int[] tooltipAttrIds = new int[] {16842766, 16843027, 2130968780, 2130969278, 2130969756,
      2130969759, 2130969770, 2130969813};

  /**
   * Eleven ids; positions 8 to 10 hold the run 2130970159 to 2130970161, so windowAttrIdsIndex10
   * reaches 2130970161.
   */
  public static final int[] windowAttrIds = new int[] {16843277, 2130968671, 2130968998, 2130968999, 2130969000,
      2130969001, 2130969602, 2130969690, 2130970159, 2130970160, 2130970161};

  public static final int[] pathAttrIds = new int[] {16843191, 16843192, 16843193, 16843194, 2130969286,
      2130969300, 2130969301, 2130969308, 2130969309, 2130969314};

  public static final int[] fontAttrIds = new int[] {16843237, 2130968757, 2130968782, 2130968784, 2130968785,
      2130968786, 2130968787, 2130969714, 2130969759, 2130969770, 2130969847, 2130969858, 2130969859};

  /**
   * Twelve ids at positions 0 to 11. The three values of toggleAttrIds appear here at positions 5,
   * 10 and 11, so insetAttrIdsIndex11 and toggleAttrIdsIndex2 reach the same id, 2130970119.
   */
  public static final int[] insetAttrIds = new int[] {16843015, 2130968741, 2130968743, 2130968745, 2130968746,
      2130968752, 2130968773, 2130968789, 2130969071, 2130969078, 2130969714, 2130970119};

  public static final int[] ratingAttrIds = new int[] {2130969848, 2130969849};

  /**
   * Five ids; shapeAttrIdsIndex3 reaches 2130969022.
   */
  public static final int[] shapeAttrIds = new int[] {2130969017, 2130969019, 2130969020, 2130969022,
      2130969329};

  /**
   * toggleAttrIdsIndex0 reaches 2130968752 here although that id sits at position 5 in
   * insetAttrIds; its last value, 2130970119, is also the single entry of backgroundAttrIds.
   */
  public static final int[] toggleAttrIds = new int[] {2130968752, 2130969714, 2130970119};

  public static final int[] rangeAttrIds = new int[] {2130969759, 2130969770};

  public static final int[] scrollAttrIds = new int[] {2130968995, 2130969857};

  /**
   * Seven ids: 2130970005 to 2130970008 at positions 0 to 3, then 2130970070 to 2130970072 at
   * positions 4 to 6.
   */
  public static final int[] textInputAttrIds = new int[] {2130970005, 2130970006, 2130970007, 2130970008,
      2130970070, 2130970071, 2130970072};

  public static final int[] materialAttrIds = new int[] {16843958, 16844144, 16844159, 2130969193, 2130969410};

  /**
   * Three ids; 16844159 and 2130969410 sit at positions 1 and 2 here but at 2 and 4 in
   * materialAttrIds.
   */
  public static final int[] tintAttrIds = new int[] {16842804, 16844159, 2130969410};

  public static final int[] borderAttrIds = new int[] {2130968671, 2130968823, 2130969318};

  public static final int[] bottomNavAttrIds = new int[] {2130969442, 2130969444, 2130969596, 2130969759,
      2130969770, 2130969868, 2130970033};

  public static final int[] dropDownAttrIds = new int[] {16843093, 16843097, 16843173, 2130969084, 2130969085,
      2130969086, 2130969087, 2130969088, 2130969091, 2130969105, 2130969446, 2130969759};

  /**
   * Holds 24 ids at positions 0 to 23, ending with 2130969521 and 2130969523.
   */
  public static final int[] carouselAttrIds = new int[] {2130968615, 2130968671, 2130969051, 2130969241,
      2130969242, 2130969249, 2130969284, 2130969285, 2130969287, 2130969290, 2130969292, 2130969293, 2130969297,
      2130969298, 2130969299, 2130969311, 2130969312, 2130969313, 2130969314, 2130969322, 2130969323, 2130969326,
      2130969521, 2130969523};

  public static final int[] chipGroupAttrIds = new int[] {2130968835, 2130968948, 2130969083, 2130969090,
      2130969092, 2130969093, 2130969219, 2130969220, 2130969295, 2130969307, 2130969525, 2130969625, 2130969630,
      2130969632, 2130969739, 2130969759, 2130969770, 2130969865};

  /**
   * Holds 38 ids at positions 0 to 37, ending with 2130970059.
   */
  public static final int[] sheetAttrIds = new int[] {16842931, 16842964, 16842973, 16843039, 2130968718,
      2130969019, 2130969020, 2130969041, 2130969051, 2130969065, 2130969219, 2130969285, 2130969288, 2130969291,
      2130969292, 2130969293, 2130969294, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304,
      2130969305, 2130969306, 2130969310, 2130969312, 2130969314, 2130969315, 2130969523, 2130969759, 2130969770,
      2130969841, 2130969861, 2130969862, 2130969863, 2130969864, 2130970059};

  public static final int[] badgeTextAttrIds = new int[] {2130969616};

  public static final int[] radioGroupAttrIds = new int[] {2130969400, 2130969401};

  public static final int[] checkedAttrIds = new int[] {2130969483};

  public static final int[] navRailAttrIds = new int[] {2130969531, 2130970122};

  public static final int[] drawerAttrIds = new int[] {2130969279};

  public static final int[] flowAttrIds = new int[] {2130968707};

  public static final int[] inputAttrIds = new int[] {16842804, 16843039, 16843087, 16843088, 2130968625,
      2130968671, 2130969003, 2130969005, 2130969051, 2130969066, 2130969196, 2130969228, 2130969406, 2130969407,
      2130969596, 2130969842, 2130969858, 2130969859, 2130969977, 2130970031};

  /**
   * Holds 31 ids at positions 0 to 30; the seven values below 2130968636 fill positions 0 to 6.
   */
  public static final int[] textFieldAttrIds = new int[] {16842804, 16842970, 16843039, 16843087, 16843088,
      16843296, 16843364, 2130968636, 2130968637, 2130968652, 2130968660, 2130968671, 2130968825, 2130968913,
      2130968922, 2130969004, 2130969024, 2130969203, 2130969219, 2130969228, 2130969255, 2130969331, 2130969686,
      2130969687, 2130969745, 2130969746, 2130969747, 2130969866, 2130969878, 2130970118, 2130970132};

  /**
   * Ten ids. Positions 0 to 4 hold 2130968963 + p, and because 2130968968 is not in this array,
   * positions 5 to 9 hold 2130968964 + p; spacingAttrIdsIndex5 gives 2130968969 and
   * spacingAttrIdsIndex9 gives 2130968973.
   */
  public static final int[] spacingAttrIds = new int[] {2130968963, 2130968964, 2130968965, 2130968966,
      2130968967, 2130968969, 2130968970, 2130968971, 2130968972, 2130968973};

  public static final int[] cornerAttrIds = new int[] {2130968949, 2130968950, 2130968951, 2130968952,
      2130968953, 2130968954, 2130968955, 2130969759, 2130969770, 2130969858, 2130969859};

  /**
   * Eight ids; popupAttrIdsIndex2 reaches 16843840 and popupAttrIdsIndex6 reaches 2130969759.
   */
  public static final int[] popupAttrIds = new int[] {16843039, 16843040, 16843840, 2130968671, 2130968700,
      2130968962, 2130969759, 2130969770};

  /**
   * Holds 42 ids at positions 0 to 41; transitionAttrIdsIndex0 reaches 16842766 and
   * transitionAttrIdsIndex41 reaches 2130970084.
   */
  public static final int[] transitionAttrIds = new int[] {16842766, 16842788, 16842948, 16843078, 16843486,
      16843487, 2130968774, 2130968957, 2130969217, 2130969218, 2130969321, 2130969324, 2130969532, 2130970002,
      2130970003, 2130970004, 2130970009, 2130970010, 2130970011, 2130970015, 2130970016, 2130970017, 2130970018,
      2130970019, 2130970023, 2130970024, 2130970025, 2130970026, 2130970065, 2130970066, 2130970067, 2130970069,
      2130970073, 2130970074, 2130970075, 2130970076, 2130970077, 2130970078, 2130970079, 2130970080, 2130970082,
      2130970084};

  /**
   * Four ids climbing by one from 2130969816, so position p holds 2130969816 + p.
   */
  public static final int[] shadowAttrIds = new int[] {2130969816, 2130969817, 2130969818, 2130969819};

  public static final int[] appBarAttrIds = new int[] {16843039, 2130968613, 2130968639, 2130968668, 2130968671,
      2130968672, 2130969051, 2130969512, 2130969759, 2130969770};

  public static final int[] overlayAttrIds = new int[] {2130970148};

  public static final int[] backgroundAttrIds = new int[] {2130970119};

  public static final int[] iconAttrIds = new int[] {16842754, 16842994, 16843087};

  /**
   * Holds 27 ids. Positions 0 to 21 hold 2130969885 + p, ending at 2130969906; the remaining five
   * values climb with gaps up to 2130969913.
   */
  public static final int[] typographyAttrIds = new int[] {2130969885, 2130969886, 2130969887, 2130969888,
      2130969889, 2130969890, 2130969891, 2130969892, 2130969893, 2130969894, 2130969895, 2130969896, 2130969897,
      2130969898, 2130969899, 2130969900, 2130969901, 2130969902, 2130969903, 2130969904, 2130969905, 2130969906,
      2130969908, 2130969909, 2130969911, 2130969912, 2130969913};

  public static final int[] stateListAttrIds = new int[] {2130969985};

  /**
   * Holds 75 ids at positions 0 to 74. Its index constants use the lower-case prefix
   * viewPagerAttrIds; viewPagerAttrIdsIndex74 reaches 2130969877.
   */
  public static final int[] ViewPagerAttrIds = new int[] {16842766, 16842906, 16843039, 16843071, 16843088,
      16843095, 16843098, 2130968723, 2130968724, 2130968725, 2130968726, 2130968727, 2130968728, 2130968729,
      2130968730, 2130968731, 2130968732, 2130968733, 2130968974, 2130968975, 2130968976, 2130968977, 2130968978,
      2130968979, 2130968982, 2130968983, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062,
      2130969063, 2130969064, 2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077, 2130969079,
      2130969080, 2130969089, 2130969222, 2130969223, 2130969224, 2130969225, 2130969233, 2130969234, 2130969235,
      2130969236, 2130969237, 2130969636, 2130969637, 2130969638, 2130969639, 2130969640, 2130969652, 2130969653,
      2130969654, 2130969670, 2130969671, 2130969672, 2130969759, 2130969770, 2130969834, 2130969835, 2130969836,
      2130969837, 2130969838, 2130969839, 2130969840, 2130969875, 2130969876, 2130969877};

  public static final int[] cameraAttrIds = new int[] {16842804, 2130969067, 2130969068};

  /**
   * Nine ids; maskAttrIdsIndex8 reaches the last, 2130969787.
   */
  public static final int[] maskAttrIds = new int[] {16842804, 16842904, 16842965, 16842998, 16843071, 16843072,
      16843087, 2130968671, 2130969787};

  /**
   * Each constant equals the position it names and, as a static final int set from a literal, is a
   * compile-time constant: Java copies its value into referencing classes at compile time, so a
   * changed value here reaches them only when they are recompiled. A constant stays valid only
   * while its array has more entries than its value.
   */
  public static final int colorAttrIdsIndex1 = 1;
  public static final int colorAttrIdsIndex2 = 2;
  public static final int colorAttrIdsIndex3 = 3;
  public static final int colorAttrIdsIndex4 = 4;
  public static final int colorAttrIdsIndex5 = 5;
  public static final int colorAttrIdsIndex6 = 6;
  public static final int colorAttrIdsIndex7 = 7;
  public static final int colorAttrIdsIndex8 = 8;
  public static final int colorAttrIdsIndex9 = 9;
  public static final int colorAttrIdsIndex10 = 10;
  public static final int colorAttrIdsIndex11 = 11;
  public static final int colorAttrIdsIndex12 = 12;
  public static final int colorAttrIdsIndex13 = 13;
  public static final int colorAttrIdsIndex14 = 14;
  public static final int colorAttrIdsIndex15 = 15;
  public static final int colorAttrIdsIndex16 = 16;
  public static final int colorAttrIdsIndex17 = 17;

  /**
   * Constants for imageAttrIds; imageAttrIdsIndex26 is the highest valid position of that 27-entry
   * array.
   */
  public static final int imageAttrIdsIndex0 = 0;
  public static final int imageAttrIdsIndex1 = 1;
  public static final int imageAttrIdsIndex2 = 2;
  public static final int imageAttrIdsIndex3 = 3;
  public static final int imageAttrIdsIndex4 = 4;
  public static final int imageAttrIdsIndex5 = 5;
  public static final int imageAttrIdsIndex6 = 6;
  public static final int imageAttrIdsIndex7 = 7;
  public static final int imageAttrIdsIndex8 = 8;
  public static final int imageAttrIdsIndex9 = 9;
  public static final int imageAttrIdsIndex10 = 10;
  public static final int imageAttrIdsIndex11 = 11;
  public static final int imageAttrIdsIndex12 = 12;
  public static final int imageAttrIdsIndex13 = 13;
  public static final int imageAttrIdsIndex14 = 14;
  public static final int imageAttrIdsIndex15 = 15;
  public static final int imageAttrIdsIndex16 = 16;
  public static final int imageAttrIdsIndex17 = 17;
  public static final int imageAttrIdsIndex18 = 18;
  public static final int imageAttrIdsIndex19 = 19;
  public static final int imageAttrIdsIndex20 = 20;
  public static final int imageAttrIdsIndex21 = 21;
  public static final int imageAttrIdsIndex22 = 22;
  public static final int imageAttrIdsIndex23 = 23;
  public static final int imageAttrIdsIndex24 = 24;
  public static final int imageAttrIdsIndex26 = 26;

  public static final int rowAttrIdsIndex0 = 0;

  /**
   * Constants for actionBarAttrIds; actionBarAttrIdsIndex43 reaches the last of its 44 entries,
   * 2130969995.
   */
  public static final int actionBarAttrIdsIndex0 = 0;
  public static final int actionBarAttrIdsIndex1 = 1;
  public static final int actionBarAttrIdsIndex3 = 3;
  public static final int actionBarAttrIdsIndex4 = 4;
  public static final int actionBarAttrIdsIndex5 = 5;
  public static final int actionBarAttrIdsIndex6 = 6;
  public static final int actionBarAttrIdsIndex7 = 7;
  public static final int actionBarAttrIdsIndex8 = 8;
  public static final int actionBarAttrIdsIndex9 = 9;
  public static final int actionBarAttrIdsIndex10 = 10;
  public static final int actionBarAttrIdsIndex11 = 11;
  public static final int actionBarAttrIdsIndex12 = 12;
  public static final int actionBarAttrIdsIndex13 = 13;
  public static final int actionBarAttrIdsIndex14 = 14;
  public static final int actionBarAttrIdsIndex15 = 15;
  public static final int actionBarAttrIdsIndex16 = 16;
  public static final int actionBarAttrIdsIndex17 = 17;
  public static final int actionBarAttrIdsIndex18 = 18;
  public static final int actionBarAttrIdsIndex19 = 19;
  public static final int actionBarAttrIdsIndex20 = 20;
  public static final int actionBarAttrIdsIndex21 = 21;
  public static final int actionBarAttrIdsIndex22 = 22;
  public static final int actionBarAttrIdsIndex23 = 23;
  public static final int actionBarAttrIdsIndex24 = 24;
  public static final int actionBarAttrIdsIndex25 = 25;
  public static final int actionBarAttrIdsIndex26 = 26;
  public static final int actionBarAttrIdsIndex27 = 27;
  public static final int actionBarAttrIdsIndex28 = 28;
  public static final int actionBarAttrIdsIndex29 = 29;
  public static final int actionBarAttrIdsIndex30 = 30;
  public static final int actionBarAttrIdsIndex31 = 31;
  public static final int actionBarAttrIdsIndex32 = 32;
  public static final int actionBarAttrIdsIndex33 = 33;
  public static final int actionBarAttrIdsIndex34 = 34;
  public static final int actionBarAttrIdsIndex35 = 35;
  public static final int actionBarAttrIdsIndex36 = 36;
  public static final int actionBarAttrIdsIndex37 = 37;
  public static final int actionBarAttrIdsIndex38 = 38;
  public static final int actionBarAttrIdsIndex39 = 39;
  public static final int actionBarAttrIdsIndex41 = 41;
  public static final int actionBarAttrIdsIndex42 = 42;
  public static final int actionBarAttrIdsIndex43 = 43;

  public static final int spinnerAttrIdsIndex0 = 0;
  public static final int spinnerAttrIdsIndex1 = 1;

  public static final int switchAttrIdsIndex0 = 0;
  public static final int switchAttrIdsIndex1 = 1;
  public static final int switchAttrIdsIndex2 = 2;

  public static final int progressAttrIdsIndex0 = 0;
  public static final int progressAttrIdsIndex1 = 1;

  /**
   * Constants for tabLayoutAttrIds; tabLayoutAttrIdsIndex0 reaches 16842766, the smallest value
   * there.
   */
  public static final int tabLayoutAttrIdsIndex0 = 0;
  public static final int tabLayoutAttrIdsIndex1 = 1;
  public static final int tabLayoutAttrIdsIndex2 = 2;
  public static final int tabLayoutAttrIdsIndex3 = 3;
  public static final int tabLayoutAttrIdsIndex4 = 4;
  public static final int tabLayoutAttrIdsIndex5 = 5;
  public static final int tabLayoutAttrIdsIndex6 = 6;
  public static final int tabLayoutAttrIdsIndex7 = 7;
  public static final int tabLayoutAttrIdsIndex8 = 8;
  public static final int tabLayoutAttrIdsIndex9 = 9;
  public static final int tabLayoutAttrIdsIndex10 = 10;
  public static final int tabLayoutAttrIdsIndex11 = 11;
  public static final int tabLayoutAttrIdsIndex12 = 12;
  public static final int tabLayoutAttrIdsIndex15 = 15;
  public static final int tabLayoutAttrIdsIndex16 = 16;

  public static final int chipAttrIdsIndex0 = 0;

  /**
   * Constants for gradientAttrIds, covering all nine positions of its unbroken run.
   */
  public static final int gradientAttrIdsIndex0 = 0;
  public static final int gradientAttrIdsIndex1 = 1;
  public static final int gradientAttrIdsIndex2 = 2;
  public static final int gradientAttrIdsIndex3 = 3;
  public static final int gradientAttrIdsIndex4 = 4;
  public static final int gradientAttrIdsIndex5 = 5;
  public static final int gradientAttrIdsIndex6 = 6;
  public static final int gradientAttrIdsIndex7 = 7;
  public static final int gradientAttrIdsIndex8 = 8;

  public static final int searchAttrIdsIndex0 = 0;
  public static final int searchAttrIdsIndex1 = 1;
  public static final int searchAttrIdsIndex2 = 2;

  public static final int gridAttrIdsIndex0 = 0;
  public static final int gridAttrIdsIndex1 = 1;
  public static final int gridAttrIdsIndex2 = 2;
  public static final int gridAttrIdsIndex3 = 3;
  public static final int gridAttrIdsIndex4 = 4;

  public static final int badgeAttrIdsIndex0 = 0;
  public static final int badgeAttrIdsIndex1 = 1;
  public static final int badgeAttrIdsIndex2 = 2;
  public static final int badgeAttrIdsIndex3 = 3;
  public static final int badgeAttrIdsIndex4 = 4;

  public static final int navAttrIdsIndex0 = 0;
  public static final int navAttrIdsIndex1 = 1;
  public static final int navAttrIdsIndex2 = 2;
  public static final int navAttrIdsIndex3 = 3;
  public static final int navAttrIdsIndex4 = 4;
  public static final int navAttrIdsIndex5 = 5;
  public static final int navAttrIdsIndex6 = 6;

  /**
   * Constants for sliderAttrIds; sliderAttrIdsIndex2 reaches 16843191, the same id that
   * pathAttrIdsIndex0 reaches.
   */
  public static final int sliderAttrIdsIndex0 = 0;
  public static final int sliderAttrIdsIndex1 = 1;
  public static final int sliderAttrIdsIndex2 = 2;
  public static final int sliderAttrIdsIndex3 = 3;
  public static final int sliderAttrIdsIndex4 = 4;
  public static final int sliderAttrIdsIndex5 = 5;
  public static final int sliderAttrIdsIndex6 = 6;
  public static final int sliderAttrIdsIndex7 = 7;
  public static final int sliderAttrIdsIndex8 = 8;
  public static final int sliderAttrIdsIndex9 = 9;
  public static final int sliderAttrIdsIndex10 = 10;
  public static final int sliderAttrIdsIndex11 = 11;
  public static final int sliderAttrIdsIndex12 = 12;
  public static final int sliderAttrIdsIndex13 = 13;
  public static final int sliderAttrIdsIndex14 = 14;
  public static final int sliderAttrIdsIndex15 = 15;
  public static final int sliderAttrIdsIndex16 = 16;
  public static final int sliderAttrIdsIndex17 = 17;
  public static final int sliderAttrIdsIndex18 = 18;
  public static final int sliderAttrIdsIndex19 = 19;
  public static final int sliderAttrIdsIndex20 = 20;
  public static final int sliderAttrIdsIndex21 = 21;
  public static final int sliderAttrIdsIndex22 = 22;
  public static final int sliderAttrIdsIndex23 = 23;
  public static final int sliderAttrIdsIndex25 = 25;
  public static final int sliderAttrIdsIndex26 = 26;
  public static final int sliderAttrIdsIndex27 = 27;

  public static final int stateAttrIdsIndex0 = 0;
  public static final int stateAttrIdsIndex1 = 1;
  public static final int stateAttrIdsIndex2 = 2;
  public static final int stateAttrIdsIndex3 = 3;
  public static final int stateAttrIdsIndex4 = 4;
  public static final int stateAttrIdsIndex5 = 5;
  public static final int stateAttrIdsIndex6 = 6;
  public static final int stateAttrIdsIndex7 = 7;

  public static final int stepAttrIdsIndex0 = 0;
  public static final int stepAttrIdsIndex1 = 1;

  /**
   * Constants for tooltipAttrIds; tooltipAttrIdsIndex4 reaches 2130969756.
   */
  public static final int tooltipAttrIdsIndex0 = 0;
  public static final int tooltipAttrIdsIndex2 = 2;
  public static final int tooltipAttrIdsIndex4 = 4;
  public static final int tooltipAttrIdsIndex7 = 7;

  public static final int windowAttrIdsIndex1 = 1;
  public static final int windowAttrIdsIndex2 = 2;
  public static final int windowAttrIdsIndex3 = 3;
  public static final int windowAttrIdsIndex4 = 4;
  public static final int windowAttrIdsIndex5 = 5;
  public static final int windowAttrIdsIndex7 = 7;
  public static final int windowAttrIdsIndex8 = 8;
  public static final int windowAttrIdsIndex9 = 9;
  public static final int windowAttrIdsIndex10 = 10;

  public static final int pathAttrIdsIndex0 = 0;
  public static final int pathAttrIdsIndex1 = 1;
  public static final int pathAttrIdsIndex2 = 2;
  public static final int pathAttrIdsIndex3 = 3;
  public static final int pathAttrIdsIndex4 = 4;
  public static final int pathAttrIdsIndex5 = 5;
  public static final int pathAttrIdsIndex6 = 6;
  public static final int pathAttrIdsIndex7 = 7;
  public static final int pathAttrIdsIndex8 = 8;
  public static final int pathAttrIdsIndex9 = 9;

  /**
   * Constants for insetAttrIds; insetAttrIdsIndex0 reaches 16843015.
   */
  public static final int insetAttrIdsIndex0 = 0;
  public static final int insetAttrIdsIndex1 = 1;
  public static final int insetAttrIdsIndex2 = 2;
  public static final int insetAttrIdsIndex3 = 3;
  public static final int insetAttrIdsIndex4 = 4;
  public static final int insetAttrIdsIndex6 = 6;
  public static final int insetAttrIdsIndex7 = 7;
  public static final int insetAttrIdsIndex8 = 8;
  public static final int insetAttrIdsIndex9 = 9;
  public static final int insetAttrIdsIndex10 = 10;
  public static final int insetAttrIdsIndex11 = 11;

  public static final int shapeAttrIdsIndex0 = 0;
  public static final int shapeAttrIdsIndex1 = 1;
  public static final int shapeAttrIdsIndex2 = 2;
  public static final int shapeAttrIdsIndex3 = 3;

  /**
   * Constants for toggleAttrIds, positions 0 to 2 of that three-entry array.
   */
  public static final int toggleAttrIdsIndex0 = 0;
  public static final int toggleAttrIdsIndex1 = 1;
  public static final int toggleAttrIdsIndex2 = 2;

  public static final int rangeAttrIdsIndex0 = 0;
  public static final int rangeAttrIdsIndex1 = 1;

  public static final int scrollAttrIdsIndex0 = 0;
  public static final int scrollAttrIdsIndex1 = 1;

  /**
   * Constants for textInputAttrIds; textInputAttrIdsIndex4 reaches 2130970070, the first value
   * after the gap in that array.
   */
  public static final int textInputAttrIdsIndex0 = 0;
  public static final int textInputAttrIdsIndex1 = 1;
  public static final int textInputAttrIdsIndex2 = 2;
  public static final int textInputAttrIdsIndex3 = 3;
  public static final int textInputAttrIdsIndex4 = 4;
  public static final int textInputAttrIdsIndex5 = 5;
  public static final int textInputAttrIdsIndex6 = 6;

  public static final int materialAttrIdsIndex0 = 0;
  public static final int materialAttrIdsIndex1 = 1;
  public static final int materialAttrIdsIndex2 = 2;
  public static final int materialAttrIdsIndex3 = 3;
  public static final int materialAttrIdsIndex4 = 4;

  public static final int tintAttrIdsIndex0 = 0;
  public static final int tintAttrIdsIndex1 = 1;
  public static final int tintAttrIdsIndex2 = 2;

  public static final int bottomNavAttrIdsIndex0 = 0;
  public static final int bottomNavAttrIdsIndex1 = 1;
  public static final int bottomNavAttrIdsIndex2 = 2;
  public static final int bottomNavAttrIdsIndex5 = 5;
  public static final int bottomNavAttrIdsIndex6 = 6;

  public static final int checkedAttrIdsIndex0 = 0;

  public static final int flowAttrIdsIndex0 = 0;

  /**
   * Constants for spacingAttrIds; spacingAttrIdsIndex4 reaches 2130968967.
   */
  public static final int spacingAttrIdsIndex0 = 0;
  public static final int spacingAttrIdsIndex1 = 1;
  public static final int spacingAttrIdsIndex2 = 2;
  public static final int spacingAttrIdsIndex3 = 3;
  public static final int spacingAttrIdsIndex4 = 4;
  public static final int spacingAttrIdsIndex5 = 5;
  public static final int spacingAttrIdsIndex6 = 6;
  public static final int spacingAttrIdsIndex7 = 7;
  public static final int spacingAttrIdsIndex8 = 8;
  public static final int spacingAttrIdsIndex9 = 9;

  public static final int popupAttrIdsIndex2 = 2;
  public static final int popupAttrIdsIndex3 = 3;
  public static final int popupAttrIdsIndex4 = 4;
  public static final int popupAttrIdsIndex5 = 5;
  public static final int popupAttrIdsIndex6 = 6;

  /**
   * Constants for transitionAttrIds; transitionAttrIdsIndex6 reaches 2130968774, the first value
   * above the six smaller ones.
   */
  public static final int transitionAttrIdsIndex0 = 0;
  public static final int transitionAttrIdsIndex2 = 2;
  public static final int transitionAttrIdsIndex3 = 3;
  public static final int transitionAttrIdsIndex4 = 4;
  public static final int transitionAttrIdsIndex5 = 5;
  public static final int transitionAttrIdsIndex6 = 6;
  public static final int transitionAttrIdsIndex7 = 7;
  public static final int transitionAttrIdsIndex8 = 8;
  public static final int transitionAttrIdsIndex9 = 9;
  public static final int transitionAttrIdsIndex10 = 10;
  public static final int transitionAttrIdsIndex11 = 11;
  public static final int transitionAttrIdsIndex12 = 12;
  public static final int transitionAttrIdsIndex13 = 13;
  public static final int transitionAttrIdsIndex14 = 14;
  public static final int transitionAttrIdsIndex15 = 15;
  public static final int transitionAttrIdsIndex16 = 16;
  public static final int transitionAttrIdsIndex17 = 17;
  public static final int transitionAttrIdsIndex18 = 18;
  public static final int transitionAttrIdsIndex19 = 19;
  public static final int transitionAttrIdsIndex20 = 20;
  public static final int transitionAttrIdsIndex21 = 21;
  public static final int transitionAttrIdsIndex22 = 22;
  public static final int transitionAttrIdsIndex23 = 23;
  public static final int transitionAttrIdsIndex24 = 24;
  public static final int transitionAttrIdsIndex25 = 25;
  public static final int transitionAttrIdsIndex26 = 26;
  public static final int transitionAttrIdsIndex27 = 27;
  public static final int transitionAttrIdsIndex28 = 28;
  public static final int transitionAttrIdsIndex29 = 29;
  public static final int transitionAttrIdsIndex30 = 30;
  public static final int transitionAttrIdsIndex31 = 31;
  public static final int transitionAttrIdsIndex32 = 32;
  public static final int transitionAttrIdsIndex33 = 33;
  public static final int transitionAttrIdsIndex34 = 34;
  public static final int transitionAttrIdsIndex35 = 35;
  public static final int transitionAttrIdsIndex36 = 36;
  public static final int transitionAttrIdsIndex37 = 37;
  public static final int transitionAttrIdsIndex38 = 38;
  public static final int transitionAttrIdsIndex39 = 39;
  public static final int transitionAttrIdsIndex40 = 40;
  public static final int transitionAttrIdsIndex41 = 41;

  /**
   * Constants for appBarAttrIds, covering all ten positions; appBarAttrIdsIndex9 reaches
   * 2130969770.
   */
  public static final int appBarAttrIdsIndex0 = 0;
  public static final int appBarAttrIdsIndex1 = 1;
  public static final int appBarAttrIdsIndex2 = 2;
  public static final int appBarAttrIdsIndex3 = 3;
  public static final int appBarAttrIdsIndex4 = 4;
  public static final int appBarAttrIdsIndex5 = 5;
  public static final int appBarAttrIdsIndex6 = 6;
  public static final int appBarAttrIdsIndex7 = 7;
  public static final int appBarAttrIdsIndex8 = 8;
  public static final int appBarAttrIdsIndex9 = 9;

  public static final int overlayAttrIdsIndex0 = 0;

  public static final int stateListAttrIdsIndex0 = 0;

  /**
   * Constants for the array declared as ViewPagerAttrIds; viewPagerAttrIdsIndex0 reaches 16842766
   * and viewPagerAttrIdsIndex7 reaches 2130968723.
   */
  public static final int viewPagerAttrIdsIndex0 = 0;
  public static final int viewPagerAttrIdsIndex1 = 1;
  public static final int viewPagerAttrIdsIndex2 = 2;
  public static final int viewPagerAttrIdsIndex3 = 3;
  public static final int viewPagerAttrIdsIndex4 = 4;
  public static final int viewPagerAttrIdsIndex5 = 5;
  public static final int viewPagerAttrIdsIndex6 = 6;
  public static final int viewPagerAttrIdsIndex7 = 7;
  public static final int viewPagerAttrIdsIndex8 = 8;
  public static final int viewPagerAttrIdsIndex9 = 9;
  public static final int viewPagerAttrIdsIndex10 = 10;
  public static final int viewPagerAttrIdsIndex11 = 11;
  public static final int viewPagerAttrIdsIndex12 = 12;
  public static final int viewPagerAttrIdsIndex13 = 13;
  public static final int viewPagerAttrIdsIndex14 = 14;
  public static final int viewPagerAttrIdsIndex15 = 15;
  public static final int viewPagerAttrIdsIndex16 = 16;
  public static final int viewPagerAttrIdsIndex17 = 17;
  public static final int viewPagerAttrIdsIndex18 = 18;
  public static final int viewPagerAttrIdsIndex19 = 19;
  public static final int viewPagerAttrIdsIndex20 = 20;
  public static final int viewPagerAttrIdsIndex21 = 21;
  public static final int viewPagerAttrIdsIndex22 = 22;
  public static final int viewPagerAttrIdsIndex23 = 23;
  public static final int viewPagerAttrIdsIndex24 = 24;
  public static final int viewPagerAttrIdsIndex25 = 25;
  public static final int viewPagerAttrIdsIndex26 = 26;
  public static final int viewPagerAttrIdsIndex27 = 27;
  public static final int viewPagerAttrIdsIndex28 = 28;
  public static final int viewPagerAttrIdsIndex29 = 29;
  public static final int viewPagerAttrIdsIndex30 = 30;
  public static final int viewPagerAttrIdsIndex31 = 31;
  public static final int viewPagerAttrIdsIndex32 = 32;
  public static final int viewPagerAttrIdsIndex33 = 33;
  public static final int viewPagerAttrIdsIndex34 = 34;
  public static final int viewPagerAttrIdsIndex35 = 35;
  public static final int viewPagerAttrIdsIndex36 = 36;
  public static final int viewPagerAttrIdsIndex37 = 37;
  public static final int viewPagerAttrIdsIndex38 = 38;
  public static final int viewPagerAttrIdsIndex39 = 39;
  public static final int viewPagerAttrIdsIndex40 = 40;
  public static final int viewPagerAttrIdsIndex41 = 41;
  public static final int viewPagerAttrIdsIndex42 = 42;
  public static final int viewPagerAttrIdsIndex43 = 43;
  public static final int viewPagerAttrIdsIndex44 = 44;
  public static final int viewPagerAttrIdsIndex45 = 45;
  public static final int viewPagerAttrIdsIndex46 = 46;
  public static final int viewPagerAttrIdsIndex47 = 47;
  public static final int viewPagerAttrIdsIndex48 = 48;
  public static final int viewPagerAttrIdsIndex49 = 49;
  public static final int viewPagerAttrIdsIndex50 = 50;
  public static final int viewPagerAttrIdsIndex51 = 51;
  public static final int viewPagerAttrIdsIndex52 = 52;
  public static final int viewPagerAttrIdsIndex53 = 53;
  public static final int viewPagerAttrIdsIndex54 = 54;
  public static final int viewPagerAttrIdsIndex55 = 55;
  public static final int viewPagerAttrIdsIndex56 = 56;
  public static final int viewPagerAttrIdsIndex57 = 57;
  public static final int viewPagerAttrIdsIndex58 = 58;
  public static final int viewPagerAttrIdsIndex59 = 59;
  public static final int viewPagerAttrIdsIndex60 = 60;
  public static final int viewPagerAttrIdsIndex61 = 61;
  public static final int viewPagerAttrIdsIndex62 = 62;
  public static final int viewPagerAttrIdsIndex65 = 65;
  public static final int viewPagerAttrIdsIndex66 = 66;
  public static final int viewPagerAttrIdsIndex67 = 67;
  public static final int viewPagerAttrIdsIndex68 = 68;
  public static final int viewPagerAttrIdsIndex69 = 69;
  public static final int viewPagerAttrIdsIndex70 = 70;
  public static final int viewPagerAttrIdsIndex71 = 71;
  public static final int viewPagerAttrIdsIndex72 = 72;
  public static final int viewPagerAttrIdsIndex73 = 73;
  public static final int viewPagerAttrIdsIndex74 = 74;

  /**
   * Constants for cameraAttrIds; cameraAttrIdsIndex0 reaches 16842804.
   */
  public static final int cameraAttrIdsIndex0 = 0;
  public static final int cameraAttrIdsIndex1 = 1;
  public static final int cameraAttrIdsIndex2 = 2;

  /**
   * Constants for maskAttrIds, covering all nine positions; maskAttrIdsIndex7 reaches 2130968671.
   */
  public static final int maskAttrIdsIndex0 = 0;
  public static final int maskAttrIdsIndex1 = 1;
  public static final int maskAttrIdsIndex2 = 2;
  public static final int maskAttrIdsIndex3 = 3;
  public static final int maskAttrIdsIndex4 = 4;
  public static final int maskAttrIdsIndex5 = 5;
  public static final int maskAttrIdsIndex6 = 6;
  public static final int maskAttrIdsIndex7 = 7;
  public static final int maskAttrIdsIndex8 = 8;

}
