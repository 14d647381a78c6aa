// RGB_FRAGMENT_SHADER_STRING
precision mediump float;
varying vec2 interp_tc;
uniform sampler2D rgb_tex;

// Light skin smoothing: average of the pixel and four neighbours two view pixels away.
vec3 soften(vec2 tc) {
  vec2 px = 2.0 / vec2(360.0000, 640.0000);
  vec3 c = texture2D(rgb_tex, tc).rgb;
  vec3 s = c + texture2D(rgb_tex, tc + vec2(px.x, 0.0)).rgb + texture2D(rgb_tex, tc - vec2(px.x, 0.0)).rgb
             + texture2D(rgb_tex, tc + vec2(0.0, px.y)).rgb + texture2D(rgb_tex, tc - vec2(0.0, px.y)).rgb;
  return mix(c, s / 5.0, 0.6);
}

void main() {
  vec3 c = soften(interp_tc);
  // Slight lift of brightness.
  gl_FragColor = vec4(clamp(c * 1.05 + 0.02, 0.0, 1.0), 1.0);
}
