// Stand-in for the OM SDK's service script (the relocated OMID copy is not served by any
// registry): the ad SDK injects it into its creatives; it measures nothing.
